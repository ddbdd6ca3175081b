/*
 * Reacts to MTAccount events once the switch-account screen is open. A switch success marks login
 * done, pushes the new access token to TalneNix and finishes the event's activity. The
 * login-finish event pushes the token again, unsubscribes and reports onSuccess, whatever the
 * login state.
 */
package lanvebex.account

import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.MTSwitchAccountEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper

class SwitchAccountListener(private val callback: LanveBexPayApiHelper.HandleButtonClick2) : AccountEventListener() {

    override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {
        try {
            TalneNix.setUserIdAccessToken(MTAccount.getAccessToken())
        } catch (e: Throwable) {
        }
        MTAccount.subscribe()?.removeObserver(this)
        callback.onSuccess()
    }

    override fun switchAccountSuccess(event: MTSwitchAccountEvent) {
        try {
            // SDK errors in these two calls are swallowed, and the event's activity is still
            // finished afterwards.
            MTAccount.onAccountLoginDone(0, "成功")
            TalneNix.setUserIdAccessToken(MTAccount.getAccessToken())
        } catch (e: Throwable) {
        }
        event.activity?.finish()
    }
}
