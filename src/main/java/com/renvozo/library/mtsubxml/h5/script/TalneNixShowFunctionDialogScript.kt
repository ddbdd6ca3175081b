/*
 * Handles a web page's request to open a function dialog. execute asks for the JSON parameters and
 * ShowFunctionDialogReceiver gets them as a Model. The receiver builds a window config from scene
 * and appId and fills it with the tracking and function fields. It then creates the dialog, shows
 * a loading dialog, and requests the products for the function. The result goes to an
 * EntranceProductsCallback built on that dialog.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.ui.EntranceProductsCallback
import com.renvozo.library.mtsubxml.ui.LanveBexMdDialogFragment
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import app.h5.fillPointArgs
import app.pricing.buildWindowConfig
import java.util.HashMap

/**
 * 打开功能弹窗
 */
class TalneNixShowFunctionDialogScript(
    activity: Activity?,
    commonWebView: CommonWebView?,
    uriValue: Uri?
) : ProtocolScript(activity, commonWebView, uriValue) {

    override fun execute(): Boolean {
        // The call only starts the parameter request. All dialog work happens later, when the
        // receiver gets the parsed Model.
        requestParams(true, ShowFunctionDialogReceiver())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class ShowFunctionDialogReceiver : ProtocolScript.JsonParamCallback<Model>(
        Model::class.java
    ) {
        override fun onReceiveValue(data: Model) {
            // If no config can be built for this scene and appId, the receiver stops here. No
            // dialog is shown and no products are requested.
            val windowConfig = buildWindowConfig(data.scene, data.appId) ?: return
            // trackParams is passed in two argument positions, along with the three order data
            // strings and the merge flag.
            fillPointArgs(
                windowConfig,
                data.trackParams,
                data.orderBigData,
                data.orderBusinessData,
                data.orderMiddlegroundData,
                data.trackParams,
                data.shouldMergeData
            )
            // The cast throws if the host activity is null or is not a FragmentActivity.
            val activity = this@TalneNixShowFunctionDialogScript.activity as FragmentActivity
            // The count comes from the page as a string. For example, "3" gives 3, while "abc" or
            // an empty string is logged and falls back to 1.
            val functionCount = try {
                data.functionCount.toInt()
            } catch (e: Throwable) {
                SSLog.e("MTScript", e, e.message)
                1
            }
            // The caller type and trace id are set after fillPointArgs runs, so these values take
            // precedence over anything it wrote.
            windowConfig.callerType = "1"
            windowConfig.pointArgs.apply {
                traceId = data.businessTraceId
            }
            val callback = FunctionDialogCallback(this@TalneNixShowFunctionDialogScript, data)
            // An empty functionCode leaves the config's own function code unchanged.
            if (data.functionCode.isNotEmpty()) {
                windowConfig.functionModel.functionCode = data.functionCode
            }
            // A count of 1, including the fallback, leaves the config's own count unchanged. Any
            // other value replaces it.
            if (functionCount != 1) {
                windowConfig.functionModel.functionCount = functionCount
            }
            val dialog = LanveBexMdDialogFragment(
                activity,
                windowConfig,
                data.messageId,
                data.isPayAndConsume,
                data.isOnlyShowProductForVip,
                callback
            )
            // The product request reads appId, function code, count and trace id back from the
            // dialog's config. It therefore uses whatever values the dialog holds, not the raw
            // Model fields.
            val config = dialog.config
            // 请求功能对应的商品前先显示加载弹窗
            dialog.hostActivity?.let {
                // The loading dialog is shown only when the dialog has a host activity. The
                // product request below is sent either way.
                LanveBexLoadingDialog.show(it, config.themePathInt)
            }
            TalneNix.getEntranceProductsByFunction(
                config.appId,
                config.functionModel.functionCode,
                config.functionModel.functionCount,
                EntranceProductsCallback(dialog),
                config.pointArgs.traceId,
                dialog.requestExtra
            )
        }
    }

    class Model : UnProguard {
        /**
         * These defaults apply to any field the page leaves out. businessTraceId gets a new UUID
         * for each Model instance.
         */
        var appId: String = RuntimeInfo.getDefaultAppId()
        var scene: String = ""
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var shouldMergeData: Boolean = true
        var trackParams: HashMap<String, String> = HashMap(0)
        var functionCode: String = ""
        var functionCount: String = "1"
        var messageId: String = ""
        var businessTraceId: String = TalneNixUUID.getUUID()
        var isPayAndConsume: Boolean = false
        var isOnlyShowProductForVip: Boolean = false
    }
}
