/*
 * Implements AccountService on top of MTAccount. The getters wrap SDK calls in runCatching, so any
 * exception becomes an empty string or false. The login, switch and identity flows register an
 * event listener on MTAccount.subscribe() before starting the SDK screen. The listener unregisters
 * itself when it reports a result, and each flow unregisters it directly if starting the screen
 * throws.
 */
package lanvebex.account

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper

class AccountServiceImpl : AccountService {

    override fun getUid(): String {
        // Besides returning the uid, this logs a statistics event carrying the uid, or the text
        // null when there is no user bean. An exception or a missing id gives an empty string.
        return runCatching {
            val userBean: AccountUserBean? = MTAccount.getUserBean(false)
            val accessToken = MTAccount.getAccessToken()
            val uid = userBean?.id?.toString()
            val extParams = HashMap<String, String>().apply {
                put("uid", uid ?: "null")
                // The token itself is a secret; only report whether one exists
                put("token", accessToken?.let { "***" } ?: "null")
            }
            StatisticsUtils.vipCommonDialogEvent("talnenix_get_user_id", customParams = extParams)
            uid.orEmpty()
        }.getOrNull().orEmpty()
    }

    override fun getScreenName(): String {
        return runCatching {
            // With no user bean or a null screenName this returns empty.
            MTAccount.getUserBean(false)?.screenName.orEmpty()
        }.getOrNull().orEmpty()
    }

    override fun getAvatar(): String {
        return runCatching {
            // With no user bean or a null avatar this returns empty.
            MTAccount.getUserBean(false)?.avatar.orEmpty()
        }.getOrNull().orEmpty()
    }

    override fun getAccessToken(): String {
        return runCatching {
            // The !! turns a null token into an exception inside runCatching, so a null token and
            // an SDK error both give an empty string.
            MTAccount.getAccessToken()!!
        }.getOrNull().orEmpty()
    }

    override fun isLoggedIn(): Boolean {
        return runCatching { MTAccount.isLogin() }.getOrNull() ?: false
    }

    override fun login(context: Context, callback: AccountUtils.LoginCallback) {
        if (isLoggedIn()) {
            callback.onSuccess()
            return
        }

        val loginListener = LoginEventListener(callback)
        val loginBuilder = LoginBuilder(UI.HALF_SCREEN)
        // The listener is registered before login starts so it is in place for the SDK's login
        // events. It removes itself once it reports a result.
        MTAccount.subscribe().observeForever(loginListener)
        try {
            MTAccount.login(context, loginBuilder)
        } catch (e: Throwable) {
            MTAccount.subscribe().removeObserver(loginListener)
            // If starting login throws, the listener is detached and failure is reported, so the
            // callback still gets exactly one result.
            callback.onFailure()
        }
    }

    override fun switchAccount(context: FragmentActivity, callback: LanveBexPayApiHelper.HandleButtonClick2) {
        val switchAccountListener = SwitchAccountListener(callback)
        try {
            MTAccount.subscribe()?.observeForever(switchAccountListener)
            MTAccount.startSwitchAccountActivity(context)
        } catch (e: Throwable) {
            MTAccount.subscribe()?.removeObserver(switchAccountListener)
        }
    }

    override fun identityAuth(activity: FragmentActivity, callback: AccountUtils.IdentityCallback) {
        val identityAuthListener = IdentityAuthListener(callback)
        try {
            MTAccount.subscribe().observeForever(identityAuthListener)
            MTAccount.identityAuth(activity, "&scene=student&auth_type=real_person&identity_type=idcard&need_live_check=1&need_identity_pic=0&need_handheld_pic=0")
        } catch (e: Throwable) {
            MTAccount.subscribe().removeObserver(identityAuthListener)
            // Here the error is rethrown to the caller after the listener is detached, and the
            // callback is not called.
            throw e
        }
    }
}
