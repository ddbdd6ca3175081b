/*
 * Handles subscription-related page requests: execute parses the page's JSON into Model, and
 * ActionReceiver builds a window config from scene and appId and then branches on type. Recover
 * and Exchange start native flows and send nothing back from here. The other four types notify the
 * config's vipWindowCallback where one applies and answer the page at once with an empty JSON
 * object and status 0.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.pricing.buildWindowConfig
import app.subscribe.bridge.RedeemCodeAction
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import com.renvozo.library.mtsubxml.ui.LanveBexRedeemCodeActivity
import com.renvozo.library.mtsubxml.ui.LanveBexToastDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject
import lanvebex.account.AccountProvider

/**
 * 底层协议中心
 */
class TalneNixTopScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    ProtocolScript(activity, webView, protocolUri) {

    /**
     * These are the values the page sends in Model.type; the when in ActionReceiver matches them
     * exactly, and any other value does nothing.
     */
    private val recoverType = "Recover" // 恢复购买
    private val exchangeType = "Exchange" // 兑换码
    private val serviceTermsType = "ServiceTerms" // 服务条款
    private val contactUsType = "ContactUs" // 联系我们
    private val membershipAgreementType = "MembershipAgreement" // 自动续费协议
    private val privacyPolicyType = "PrivacyPolicy" // 隐私政策

    /**
     * Internal, so code elsewhere in the module can read or clear it; nothing in this class resets
     * it to null.
     */
    internal var loadingDialog: LanveBexLoadingDialog? = null
    private var toastDialog: LanveBexToastDialog? = null

    /**
     * Filled from the page's JSON parameters. Keys the page leaves out keep these defaults: appId
     * falls back to RuntimeInfo.defaultAppId and businessTraceId to TalneNixUUID.uuid.
     */
    class Model : UnProguard {
        var type: String = ""
        var appId: String = RuntimeInfo.defaultAppId
        var scene: String = ""
        var businessTraceId: String = TalneNixUUID.getUUID()
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    override fun execute(): Boolean {
        // The Model parsed from the page's JSON parameters arrives in
        // ActionReceiver.onReceiveValue.
        requestParams(true, ActionReceiver())
        return true
    }

    /**
     * Looks up the string resource through RuntimeInfo.applicationContext and shows it in a new
     * themed toast, replacing the toastDialog reference without dismissing the old one.
     */
    fun showToast(resId: Int, config: TalneNixWindowConfigForServe) {
        val msg = RuntimeInfo.applicationContext?.resources?.getString(resId).toString()
        toastDialog = LanveBexToastDialog(config.themePathInt, msg)
        toastDialog?.show((activity as FragmentActivity).supportFragmentManager, "LanveBexLoadingDialog")
    }

    fun showLoadingDialog(config: TalneNixWindowConfigForServe) {
        // A dialog is created and shown only when none is held, so repeated calls while one is set
        // do nothing.
        if (loadingDialog == null) {
            loadingDialog = LanveBexLoadingDialog(config.themePathInt)
            loadingDialog?.show((activity as FragmentActivity).supportFragmentManager, "LanveBexLoadingDialog")
        }
    }

    inner class ActionReceiver : ProtocolScript.JsonParamCallback<Model>(Model::class.java) {
        override fun onReceiveValue(model: Model) {
            var config = buildWindowConfig(model.scene, model.appId)
            // When buildWindowConfig returns null, handling ends silently: no native action runs
            // and the page gets no callback.
            if (config != null) {
                // Overwrites the config's trace id with the page's businessTraceId, or with the
                // generated UUID if the page sent none, so later calls such as checkGidRight carry
                // it.
                config.pointArgs.traceId = model.businessTraceId
                when (model.type) {
                    recoverType -> {
                        // Outside the Google subscription channel, a Recover request falls out of
                        // the when and does nothing.
                        if (RuntimeInfo.isGoogleSubChannel) {
                            LanveBexApiHelper.checkGidRight(
                                config.appId,
                                config.pointArgs.traceId,
                                TransferInputCallback(this@TalneNixTopScript, config, model)
                            )
                            return
                        }
                    }

                    exchangeType -> {
                        if (RuntimeInfo.isCodeRedemptionEnabled) {
                            // Nothing happens when code redemption is disabled; a user who is not
                            // logged in goes through login first, with RedeemCodeAction as the
                            // login callback.
                            if (!AccountProvider.getInstance().isLoggedIn()) {
                                //登录action
                                val fragmentActivity = this@TalneNixTopScript.activity as FragmentActivity
                                val loginAction = RedeemCodeAction(this@TalneNixTopScript, config)
                                // 再次检查登录状态
                                if (AccountProvider.getInstance().isLoggedIn()) {
                                    loginAction.onSuccess()
                                } else {
                                    AccountProvider.getInstance().login(fragmentActivity, loginAction)
                                }
                            } else {
                                // 跳到兑换码页
                                (activity as? FragmentActivity)?.let {
                                    LanveBexRedeemCodeActivity.RedeemCodeLauncher.launch(it, config, config.vipWindowCallback)
                                }
                            }
                        }

                    }

                    contactUsType -> {
                        // onWindowReady is reported before the page's handler receives the empty
                        // result.
                        config.vipWindowCallback?.onWindowReady(activity)
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(model, 0),
                                JSONObject()
                            )
                        )
                        return
                    }

                    serviceTermsType -> {
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(model, 0),
                                JSONObject()
                            )
                        )
                        return
                    }

                    membershipAgreementType -> {
                        // Calls onActivityResult with code 0 on the config's callback, if one is
                        // set, before replying.
                        config.vipWindowCallback?.onActivityResult(activity, 0)
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(model, 0),
                                JSONObject()
                            )
                        )
                        return
                    }

                    privacyPolicyType -> {
                        // Calls onWindowClosing on the config's callback, if one is set, before
                        // the empty reply.
                        config.vipWindowCallback?.onWindowClosing(activity)
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(model, 0),
                                JSONObject()
                            )
                        )
                        return
                    }
                }
            }
        }

    }
}
