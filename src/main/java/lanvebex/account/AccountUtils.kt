/*
 * Static entry points that gate paywall actions on login. requireLogin and ensureLogin both return
 * at once when the user is already logged in; otherwise they show login through AccountProvider's
 * service. getUid chooses between the account uid and a device gid based on RuntimeInfo channel
 * flags.
 */
package lanvebex.account

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

object AccountUtils {

    open class LoginCallback {
        open fun onSuccess() {}
        open fun onFailure() {}
    }

    open class IdentityCallback {
        open fun onResult(code: String, data: String?) { throw NullPointerException() }
    }

    @JvmStatic
    fun requireLogin(requestCode: Int, listData: ProductListData.ListData?, funcCallback: TalneNixXmlLauncher.PayWindowCallback?, activity: FragmentActivity?, onResult: ((Boolean) -> Unit)?) {
        if (isLoggedIn()) {
            onResult?.invoke(true)
            return
        }

        // Before login starts, a selected product is reported to funcCallback with true. Nothing
        // is reported when listData or funcCallback is null.
        listData?.also { funcCallback?.onProductSelected(it, true) }
        ensureLogin(requestCode, activity, object : LoginCallback() {
            override fun onSuccess() { onResult?.invoke(true) }
            override fun onFailure() { onResult?.invoke(false) }
        })
    }

    @JvmStatic
    fun ensureLogin(requestCode: Int, activity: FragmentActivity?, callback: LoginCallback) {
        if (isLoggedIn()) {
            callback.onSuccess()
            return
        }
        // Without an activity login cannot be shown, so failure is reported.
        if (activity == null) {
            callback.onFailure()
            return
        }
        AccountProvider.getInstance().login(activity, callback)
    }

    @JvmStatic
    fun getUid(): String {
        val rtInfo = RuntimeInfo
        // The account uid is used when isGoogleSubChannel is false, when isDomesticGoogleChannel
        // is true, or when googleSupportsRightsToUid holds with a user logged in. For example,
        // isGoogleSubChannel true, not domestic and no login falls through to the gid.
        if (!rtInfo.isGoogleSubChannel || rtInfo.isDomesticGoogleChannel || (rtInfo.googleSupportsRightsToUid && isLoggedIn())
        ) {
            return AccountProvider.getInstance().getUid()
        }
        return try {
            // A non-empty cached gid wins over asking GidServer, and any throw is logged and
            // yields an empty string.
            rtInfo.gid.takeIf { it.isNotEmpty() } ?: GidServer.getGid(rtInfo.applicationContext).orEmpty()
        } catch (t: Throwable) {
            SSLog.d("AccountsBaseUtil", "gid-err:$t")
            ""
        }
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        return AccountProvider.getInstance().isLoggedIn()
    }

}
