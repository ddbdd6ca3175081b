/*
 * Handles a web page's request to open the account-switch list and later tells the page whether
 * the account changed. process throttles repeated calls, saves the current access token and start
 * time in the companion, then lets the host decide through a callback or opens
 * SwitchAccountActivity directly. Both paths end in handleSwitchDecision: it either posts an
 * is_switch 0 script back to the page or starts the switch screen with the handle code. When that
 * screen returns, getIntent compares the saved token with the current one. process must run first,
 * because getIntent reads the token and time it sets.
 */
package com.renvozo.library.account.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.webview.core.CommonWebView

class AccountSdkSwitchAccount : AccountSdkJsFunDeal() {
    companion object {
        /**
         * Token snapshot shared with getIntent. process overwrites it at the start of each switch
         * flow, so any later difference means the account changed during the flow.
         */
        private var accessToken = MTAccount.getAccessToken()
        private var startTime = System.currentTimeMillis()
    
        /**
         * Common end of the host-decided and direct paths. continueValue false answers the page at
         * once with is_switch 0. fromCallback only changes what is logged.
         */
        private fun handleSwitchDecision(
            accountSdkSwitchAccount: AccountSdkSwitchAccount,
            accountMTScript: AccountSdkMTScript,
            activity: Activity,
            targetActivity: Activity,
            continueValue: Boolean,
            fromCallback: Boolean
        ) {
            if (!continueValue) {
                if (fromCallback) {
                    AccountSdkLog.d("accountOpenSwitchAccountList intercepted by host, continue=false")
                }
                // The page is still waiting on its handler, so a declined switch must still post a
                // reply or the page gets no answer.
                accountSdkSwitchAccount.iDealCallback?.doJsPostMessage(
                    getNoSwitchAccountData(
                        accountMTScript.handlerCode ?: ""
                    )
                )
                return
            }
    
            if (fromCallback) {
                AccountSdkLog.d("accountOpenSwitchAccountList intercepted by host, continue=true")
            } else {
                AccountSdkLog.d("accountOpenSwitchAccountList continue=true, source=sdk_direct")
            }
            // The handle code travels in the intent so getIntent can address the reply to the same
            // page handler once the switch screen finishes.
            val intent = SwitchAccountActivity.getIntent(activity, true)
            intent.putExtra("handle_code", accountMTScript.handlerCode)
            accountSdkSwitchAccount.iDealCallback?.handleIntent(intent)
            targetActivity.overridePendingTransition(
                R.anim.accountsdk_slide_in_right,
                R.anim.accountsdk_slide_out_left
            )
        }
    
        @JvmStatic
        fun getNoSwitchAccountData(handleCode: String): String {
            // handleCode is inserted exactly as given and appears in the script without quotes.
            return "javascript:WebviewJsBridge.postMessage({handler: $handleCode, data:{\"is_switch\":0}});"
        }
    
        @JvmStatic
        fun getSwitchAccountData(handleCode: String): String {
            // Values are read when the script is built, so the page receives the tokens of the
            // account active after the switch.
            val data = mapOf(
                "is_switch" to 1,
                "access_token" to MTAccount.getAccessToken(),
                "refresh_token" to MTAccount.getRefreshAccessToken(),
                "expires_at" to MTAccount.getAccessTokenExpireAt(),
                "refresh_expires_at" to MTAccount.getRefreshAccessTokenExpireAt()
            )
            return "javascript:WebviewJsBridge.postMessage({handler: $handleCode, data:${AccountSdkJsonUtil.toJson(
                data
            )}});"
        }
    
        fun getIntent(intent: Intent): Intent {
            val handleCode = intent.getStringExtra("handle_code") ?: ""
            // A changed token within 180000 ms (3 minutes) of process sends the new tokens as a
            // script. For example, 100 s gives a script, while 200 s sets reload_web_view instead.
            // An unchanged token always sends is_switch 0.
            if (accessToken != MTAccount.getAccessToken()) {
                if (System.currentTimeMillis() - startTime < 3 * 60 * 1000) {
                    val script = getSwitchAccountData(handleCode)
                    intent.putExtra("js_script", script)
                } else {
                    intent.putExtra("reload_web_view", true)
                }
            } else {
                val script = getNoSwitchAccountData(handleCode)
                intent.putExtra("js_script", script)
            }
            return intent
        }
    }


    private var lastTime: Long = 0
    override fun process(uri: Uri, activity: Activity?, webView: CommonWebView): Boolean {
        val time = System.currentTimeMillis()
        // Calls less than 1000 ms after the previous accepted call are ignored. lastTime advances
        // even when activity is null. The method always returns true.
        if (time - lastTime > 1000) {
            if (activity != null) {
                startTime = System.currentTimeMillis()
                accessToken = MTAccount.getAccessToken()

                val accountMTScript = AccountSdkMTScript(activity, webView, uri)
                val switchDecisionCallback: (Boolean, Boolean) -> Unit = { continueValue: Boolean, fromCallback: Boolean ->
                    handleSwitchDecision(
                        this@AccountSdkSwitchAccount,
                        accountMTScript,
                        activity,
                        activity,
                        continueValue,
                        fromCallback
                    )
                }
                // With custom logout configured, the host's callback supplies continueValue.
                // Otherwise the switch screen opens as if the host had agreed.
                if (MTAccount.getH5AccountConfigs().isCustomLogout) {
                    AccountSdkLog.d("accountOpenSwitchAccountList customLogout=true, intercept by host")
                    MTAccount.handleCustomSwitchAccount(activity) { continueValue ->
                        switchDecisionCallback(continueValue, true)
                    }
                } else {
                    AccountSdkLog.d("accountOpenSwitchAccountList customLogout=false, open switch account page directly")
                    switchDecisionCallback(true, false)
                }
            }
            lastTime = time
        }
        return true
    }

    override fun preProcess(uri: Uri) {}
    override fun afterProcess(uri: Uri) {}
}
