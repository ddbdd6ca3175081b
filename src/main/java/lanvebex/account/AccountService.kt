/*
 * Defines the account operations used by the paywall code. It has getters for the current user,
 * plus login, account switching and identity authentication, and those three flows each take a
 * callback for their outcome.
 */
package lanvebex.account

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper

interface AccountService {
    fun getUid(): String
    fun getScreenName(): String
    fun getAvatar(): String
    fun getAccessToken(): String
    fun isLoggedIn(): Boolean
    fun login(context: Context, callback: AccountUtils.LoginCallback)
    fun switchAccount(context: FragmentActivity, callback: LanveBexPayApiHelper.HandleButtonClick2)
    fun identityAuth(activity: FragmentActivity, callback: AccountUtils.IdentityCallback)
}
