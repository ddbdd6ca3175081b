/*
 * Login callback that opens the redeem-code screen with the serve config and its VIP window
 * callback once login succeeds. If the script's activity is not a FragmentActivity, onSuccess does
 * nothing.
 */
package app.subscribe.bridge

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.TalneNixTopScript
import com.renvozo.library.mtsubxml.ui.LanveBexRedeemCodeActivity
import lanvebex.account.AccountUtils

class RedeemCodeAction(
    private val script: TalneNixTopScript,
    private val serveConfig: TalneNixWindowConfigForServe
) :
    AccountUtils.LoginCallback() {

    override fun onSuccess() {
        (script.activity as? FragmentActivity)?.let {
            LanveBexRedeemCodeActivity.RedeemCodeLauncher.launch(
                it, serveConfig, serveConfig.vipWindowCallback
            )
        }
    }
}
