/*
 * Turns MTAccount login events into a LoginCallback result. Login or registration success pushes
 * the current access token to TalneNix and reports onSuccess. If the login screen finishes while
 * the user is still logged out, it reports onFailure. Each reporting path removes this observer,
 * so later events no longer reach it.
 */
package lanvebex.account

import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.talnenix.TalneNix

class LoginEventListener(private val callback: AccountUtils.LoginCallback) : AccountEventListener() {

    override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {
        super.accountLoginFinish(finishEvent)
        val isLoggedIn = try {
            MTAccount.isLogin()
        } catch (e: Throwable) {
            false
        }
        // If the screen closes while the user is logged in, this handler does nothing and the
        // listener stays registered. A throwing isLogin counts as logged out.
        if (isLoggedIn.not()) {
            try {
                // The token is pushed to TalneNix even on failure; errors here are ignored.
                TalneNix.setUserIdAccessToken(MTAccount.getAccessToken())
            } catch (e: Throwable) {
            }
            callback.onFailure()
            MTAccount.subscribe().removeObserver(this)
        }
    }

    override fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) {
        super.loginSuccess(loginSuccessEvent)
        try {
            // Token errors are swallowed so that onSuccess is still delivered and the observer
            // still removed.
            TalneNix.setUserIdAccessToken(MTAccount.getAccessToken())
        } catch (e: Throwable) {
        }
        callback.onSuccess()
        MTAccount.subscribe().removeObserver(this)
    }

    override fun registerSuccess(registerEvent: AccountSdkRegisterEvent) {
        super.registerSuccess(registerEvent)
        try {
            TalneNix.setUserIdAccessToken(MTAccount.getAccessToken())
        } catch (e: Throwable) {
        }
        callback.onSuccess()
        MTAccount.subscribe().removeObserver(this)
    }
}
