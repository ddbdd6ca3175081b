/*
 * Opens the subscription window that a web page asks for. The page's parameters are parsed into a
 * Model, and a window config is built from scene and appId. Tracking data, the trace id, entrance
 * codes, default product selections and caller type "1" are then written into that config.
 * displayMode and the config decide how the window opens: fullscreen loads VIP defaults or routes
 * by tabs, otherwise a container activity or a dialog fragment is used. A missing config or a
 * non-FragmentActivity host ends the request silently, with no reply to the page.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.DefaultProductsSelection
import com.renvozo.library.mtsubxml.H5VipEntranceCallback
import com.renvozo.library.mtsubxml.TalneNixXmlWindowRouter
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.ui.LanveBexContainerActivity
import com.renvozo.library.mtsubxml.ui.LanveBexDialogFragment
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import app.h5.fillPointArgs
import app.pricing.buildWindowConfig

class TalneNixShowSubscribeDialogScript(
    activity: Activity,
    view: CommonWebView,
    uri: Uri
) :
    ProtocolScript(activity, view, uri) {
    class Model : UnProguard {
        /**
         * A fresh UUID for each Model, so a page that omits businessTraceId still gets a distinct
         * trace id.
         */
        var businessTraceId: String = TalneNixUUID.getUUID() //业务流转「全局唯一 ID」
        var appId: String = RuntimeInfo.defaultAppId
        var scene: String = ""
        var shouldMergeData: Boolean = true //是否合并大数据
        var orderBigData: String = ""
        var entranceBizCode: String = "" //「入口标识符」
        var entranceBizCodeGroup: String = "" //「入口标识符分组（Tab）」
        var orderBusinessData: String = ""//「业务私有订单数据」
        var orderMiddlegroundData: String = ""//「订单透传数据」
        var trackParams: HashMap<String, String> = HashMap(0) //「埋点数据」
        /**
         * Only the exact string "fullscreen" changes behaviour; "normal" and any other value use
         * the non-fullscreen paths.
         */
        var displayMode: String = "normal"//可选值：fullscreen 拉起全屏会员页，不传或者 normal 则保持原有逻辑
        var defaultProductSelections: List<DefaultProductsSelection> = ArrayList()
    }

    override fun isNeedProcessInterval(): Boolean = true

    override fun execute(): Boolean {
        requestParams(true, SubscribeDialogReceiver())

        return true
    }

    inner class SubscribeDialogReceiver :
        JsonParamCallback<Model>(Model::class.java) {
        override fun onReceiveValue(model: Model) {
            val talneNixWindowConfig =
                buildWindowConfig(configKey = model.scene, appID = model.appId)
            // No error is returned to the page here; the call simply stops.
            if (talneNixWindowConfig == null) {
                return
            }
            // Folds the page's tracking and order data into the config's point arguments,
            // following shouldMergeData.
            fillPointArgs(
                talneNixWindowConfig,
                model.trackParams,
                model.orderBigData,
                model.orderBusinessData,
                model.orderMiddlegroundData,
                model.trackParams,
                model.shouldMergeData
            )
            // Written after fillPointArgs, so this trace id is what stays in pointArgs.
            talneNixWindowConfig.pointArgs.traceId = model.businessTraceId
            // An empty entranceBizCode keeps the config's own code. By contrast, bizCodeByTabs is
            // always overwritten, even with "".
            if (model.entranceBizCode.isNotEmpty()) {
                talneNixWindowConfig.entranceBizCode = model.entranceBizCode
            }
            talneNixWindowConfig.bizCodeByTabs = model.entranceBizCodeGroup
            // Each selection is rebuilt with the same entranceBizCode and selectProductId into a
            // mutable list; an empty input gives an empty list.
            talneNixWindowConfig.defaultProductSelections =
                model.defaultProductSelections.map {
                    DefaultProductsSelection(
                        it.entranceBizCode,
                        it.selectProductId
                    )
                }.toMutableList()
            talneNixWindowConfig.callerType = "1"
            val script = this@TalneNixShowSubscribeDialogScript
            // Checked before the callback is built, so a non-FragmentActivity host returns with
            // nothing shown.
            val activity = script.activity as? FragmentActivity ?: return
            val callback = SubscribeDialogCallback(script, model)
            if (model.displayMode == "fullscreen") {
                // An empty or blank tab group sends fullscreen requests through
                // getVipInfoDefaults, using the config's appId, vipGroupId, entranceBizCode and
                // trace id. Any group value uses tab routing instead.
                if (talneNixWindowConfig.bizCodeByTabs.isBlank()) {
                    LanveBexApiHelper.getVipInfoDefaults(
                        talneNixWindowConfig.appId,
                        talneNixWindowConfig.vipGroupId,
                        H5VipEntranceCallback(
                            activity = activity,
                            config = talneNixWindowConfig,
                            h5Script = callback,
                        ),
                        talneNixWindowConfig.entranceBizCode,
                        talneNixWindowConfig.pointArgs.traceId,
                    )
                } else {
                    TalneNixXmlWindowRouter.routeByTabsAndVipLevel(
                        activity = activity,
                        serve = talneNixWindowConfig,
                        callback = callback
                    )
                }
            } else if (talneNixWindowConfig.isShowPayWindowByNewActivity) {
                //由容器activity启动支付窗口
                LanveBexContainerActivity.LanveBexContainerLauncher.start(
                    activity = activity,
                    config = talneNixWindowConfig,
                )
            } else {
                // The dialog receives both the config's vipWindowCallback and the script callback.
                LanveBexDialogFragment(
                    talneNixWindowConfig,
                    talneNixWindowConfig.vipWindowCallback,
                    callback
                ).start(activity)
            }
        }
    }
}
