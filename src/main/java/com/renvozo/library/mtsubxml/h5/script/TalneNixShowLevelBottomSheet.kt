/*
 * Handles a web page's request to open the membership level-up bottom sheet. The receiver gets the
 * JSON parameters as a Model and builds a window config from scene and appId. It sets the trace id
 * and app scene and marks which level is preferred. It then shows a LevelUpDialogFragment with the
 * levels, the product id and a LevelBottomSheetCallback that holds the Model.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.ui.LevelUpDialogFragment
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import app.pricing.buildWindowConfig
import java.util.HashMap

/**
 * 打开会员升级弹窗
 */
class TalneNixShowLevelBottomSheet(
    activity: Activity?,
    commonWebView: CommonWebView?,
    uriValue: Uri?
) : ProtocolScript(activity, commonWebView, uriValue) {

    override fun execute(): Boolean {
        requestParams(true, LevelBottomSheetReceiver())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class LevelBottomSheetReceiver : ProtocolScript.JsonParamCallback<Model>(
        Model::class.java
    ) {
        override fun onReceiveValue(data: Model) {
            // If no config can be built, the receiver returns without showing anything.
            val windowConfig = buildWindowConfig(data.scene, data.appId) ?: return
            windowConfig.pointArgs.apply {
                traceId = data.businessTraceId
            }
            windowConfig.appScene = "1"
            // The cast throws if the host activity is null or is not a FragmentActivity.
            val activity = this@TalneNixShowLevelBottomSheet.activity as FragmentActivity
            // Only the level at selectedIndex gets preferred = 1, and every other level gets 0.
            // For example, three levels with index 2 become 0, 0, 1. An index outside the list
            // leaves all levels at 0.
            data.levels.forEachIndexed { index, upLevel ->
                upLevel.preferred = if (data.selectedIndex == index) 1 else 0
            }
            LevelUpDialogFragment().showWithConfig(
                activity,
                windowConfig,
                data.levels,
                data.productId,
                LevelBottomSheetCallback(
                    this@TalneNixShowLevelBottomSheet,
                    data
                )
            )
        }
    }

    class Model : UnProguard {
        var appId: String = RuntimeInfo.getDefaultAppId()
        var scene: String = ""
        var productId: String = ""
        var levels: List<ProductListData.UpLevel> = emptyList()
        /**
         * With the default of 0, the first level is preferred unless the page says otherwise.
         */
        var selectedIndex: Int = 0
        var trackParams: HashMap<String, String> = HashMap(0)
        var businessTraceId: String = TalneNixUUID.getUUID()
    }
}
