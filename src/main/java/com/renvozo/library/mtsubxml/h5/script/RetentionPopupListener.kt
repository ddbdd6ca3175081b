/*
 * Reacts to the outcomes of the retention popup shown for an H5 request. A blocked popup reports
 * "frequencyControl" to the page, and no popup reports "close". Closing the popup either goes
 * straight to payment or first asks for login, depending on the channel and login state. A
 * successful login starts payment through RetentionPopupRetryCallback, and a failed login reports
 * "close". Confirming hands control to the window config's vipWindowCallback.
 */
package com.renvozo.library.mtsubxml.h5.script

import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import java.util.concurrent.ConcurrentHashMap

class RetentionPopupListener(
    private val fragmentActivity: FragmentActivity,
    private val listData: ProductListData.ListData,
    private val config: TalneNixWindowConfigForServe,
    private val model: TalneNixShowRetentionPopupScript.Model,
    private val script: TalneNixShowRetentionPopupScript,
    private val paramMap: ConcurrentHashMap<String, String>
) : RetainPopupManager.RetainPopupCallback {
    override fun onPopupBlocked() {
        TalneNixShowRetentionPopupScript.notifyScript(script, model, "frequencyControl")
    }

    override fun onNoPopup() {
        TalneNixShowRetentionPopupScript.notifyScript(script, model, "close")
    }

    override fun onClose() {
        // Login is requested in two cases: off the Google sub channel when logged out, or on it
        // when logged out or when googleSupportsRightsToUid is set. Otherwise payment starts at
        // once. Example: a logged-in user off the Google sub channel goes to the else branch and
        // straight to startPay.
        val googleSubChannel = RuntimeInfo.isGoogleSubChannel
        if ((!googleSubChannel && !AccountProvider.getInstance().isLoggedIn())
            || (RuntimeInfo.isGoogleSubChannel && (!AccountProvider.getInstance().isLoggedIn() || RuntimeInfo.googleSupportsRightsToUid))) {
            config.themePathInt
            // Login uses the script's activity, while payment uses the fragmentActivity passed to
            // the constructor.
            val activity = script.activity as FragmentActivity
            val callback = RetentionPopupRetryCallback(fragmentActivity, listData, config, model, script, paramMap)
            // Already signed in: continue straight to payment
            if (AccountProvider.getInstance().isLoggedIn()) {
                callback.onSuccess()
                return
            }
            AccountProvider.getInstance().login(activity, callback)
        }else{
            TalneNixShowRetentionPopupScript.startPay(fragmentActivity, listData, config, model, script, paramMap)
        }
    }

    override fun onConfirm() {
        // The safe call skips this step when no vipWindowCallback is configured. Otherwise it
        // receives the script's activity and 0.
        config.vipWindowCallback?.onActivityResult(script.activity, 0)
    }

    /**
     * Holds the same arguments as the listener so payment can start after an asynchronous login
     * completes.
     */
    class RetentionPopupRetryCallback(
        private val fragmentActivity: FragmentActivity,
        private val listData: ProductListData.ListData,
        private val config: TalneNixWindowConfigForServe,
        private val model: TalneNixShowRetentionPopupScript.Model,
        private val script: TalneNixShowRetentionPopupScript,
        private val paramMap: ConcurrentHashMap<String, String>
    ) : AccountUtils.LoginCallback() {
        override fun onSuccess() {
            // After login succeeds, payment starts with the same product, config and request.
            TalneNixShowRetentionPopupScript.startPay(fragmentActivity, listData, config, model, script, paramMap)
        }

        override fun onFailure() {
            // A failed login tells the page "close", the same result as when no popup is shown.
            TalneNixShowRetentionPopupScript.notifyScript(script, model, "close")
        }
    }

}
