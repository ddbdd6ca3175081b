/*
 * Handles a web page protocol call that opens a recharge dialog. Parameters reach
 * RechargeParamsCallback.onReceiveValue parsed into Model. A user who is neither logged in nor on
 * the Google sub-channel gets an error reply with a closed flag, and nothing opens. Otherwise a
 * window config is built and filled with tracking data, entrance code, caller type and trace id. A
 * type of "leaf" configures MyRechargeDialogFragment and fetches products into it through
 * ProductListCallback; any other type opens the recharge page through
 * RechargeFragment.openRecharge.
 */
package com.renvozo.library.mtsubxml.h5.script

import lanvebex.account.AccountProvider
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.ui.MyRechargeDialogFragment
import com.renvozo.library.mtsubxml.ui.ProductListCallback
import com.renvozo.library.mtsubxml.ui.RechargeFragment
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import app.h5.fillPointArgs
import app.pricing.buildWindowConfig
import app.pricing.dispatcher

class TalneNixShowRechargeBottomDialogScript(activity: Activity, view: CommonWebView, uri: Uri?) :
    ProtocolScript(activity, view, uri) {

    /**
     * The real work runs in the callback once the parameters are parsed; true only reports that
     * the call was taken.
     */
    override fun execute(): Boolean {
        requestParams(true, RechargeParamsCallback(this))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    inner class RechargeParamsCallback(

        private val script: TalneNixShowRechargeBottomDialogScript
    ) : ProtocolScript.JsonParamCallback<Model>(Model::class.java) {

        override fun onReceiveValue(model: Model) {
            val isLogin = AccountProvider.getInstance().isLoggedIn()
            val googleSubChannel = RuntimeInfo.isGoogleSubChannel()
            // The Google sub-channel skips the login check, so a logged-out user there still
            // reaches the dialog.
            if (!isLogin && !googleSubChannel) {
                // The reply uses the script's handlerCode so the page can match it to its call,
                // and it carries closed set to true.
                script.evaluateJavascript(
                    JsCallback(
                        script.handlerCode,
                        ResponseMeta(
                            model,
                            401002,
                            24,
                            "Not Login"
                        ),
                        hashMapOf("closed" to true)
                    )
                )
                return
            }

            // A null config stops here without any reply to the page.
            val serve = buildWindowConfig(model.scene, model.appId) ?: return

            fillPointArgs(
                serve,
                model.trackParams,
                model.orderBigData,
                model.orderBusinessData,
                model.orderMiddlegroundData,
                model.trackParams,
                model.shouldMergeData
            )
            // An empty code keeps the entrance code chosen by buildWindowConfig.
            if (model.entranceBizCode.isNotEmpty()) {
                serve.entranceBizCode = model.entranceBizCode
            }

            val dialogActivity = this.script.activity as FragmentActivity

            serve.callerType = "1"
            // Set after fillPointArgs, so the page's id is the config's trace id from here on,
            // including the one sent with the product request.
            serve.pointArgs.traceId = model.businessTraceId
            // Only the exact string "leaf" takes this branch; the default "bean" and any other
            // value go to RechargeFragment.
            if (model.type == "leaf") {
                // 先配置弹窗，再拉取美豆商品，结果交给弹窗展示
                val f = MyRechargeDialogFragment()
                val scriptHandler = PlaceholderScript()
                val bizCode = serve.entranceBizCode
                val appId = serve.appId
                val closedHandler = RechargeDialogClosedHandler(this.script, model)
                // These global TalneNix settings are made before the product request so that
                // request sees them.
                TalneNix.setCustomLoadingCallback(dispatcher)
                TalneNix.setUserIdAccessToken(AccountProvider.getInstance().getAccessToken())
                val bundle = Bundle()
                // The theme reaches the fragment through its arguments under "key_theme".
                bundle.putInt("key_theme", serve.themePathInt)
                f.arguments = bundle
                f.callback = scriptHandler
                f.scriptSession = closedHandler
                f.windowConfig = serve
                f.appId = appId
                // The placeholder text is the entrance biz code, not a display string from the
                // page.
                f.placeholderText = bizCode
                f.title = model.title
                f.count = model.count
                f.meidouEntityId = model.meidouEntityId
                f.meiyeEntityId = model.meiyeEntityId
                // The fragment is not shown here; ProductListCallback receives it with the config
                // and activity together with the product results.
                TalneNix.getMeiDouEntranceProducts(
                    appId = appId,
                    entranceBizCode = bizCode,
                    callback = ProductListCallback(f, appId, serve, dialogActivity),
                    verifyUserPromotion = true,
                    traceId = serve.pointArgs.traceId
                )
            } else {
                // This branch passes the balance flag and both entity ids straight to
                // openRecharge, with RechargeBottomDialogCallback for the script and model.
                val f = RechargeFragment()
                f.openRecharge(
                    dialogActivity,
                    serve,
                    EmptyRechargeCallback(),
                    serve.entranceBizCode,
                    serve.appId,
                    RechargeBottomDialogCallback(script, model),
                    model.isShowMDBalance,
                    model.meidouEntityId,
                    model.meiyeEntityId
                )
            }
        }
    }

    /**
     * Holds the page's parameters; type defaults to "bean", which selects the RechargeFragment
     * path.
     */
    class Model : UnProguard {
        var scene: String = ""
        var title: String = ""
        var type: String = "bean"
        var count: Int = 0
        var appId: String = RuntimeInfo.getDefaultAppId()
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var shouldMergeData: Boolean = true
        var entranceBizCode: String = ""
        var trackParams: HashMap<String, String> = HashMap(0)
        var isShowMDBalance: Boolean = true
        var meidouEntityId: String = ""
        var meiyeEntityId: String = ""

        /**
         * 业务侧唯一id
         */
        var businessTraceId: String = TalneNixUUID.getUUID()
    }
}
