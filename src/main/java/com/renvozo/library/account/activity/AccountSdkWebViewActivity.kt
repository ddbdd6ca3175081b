package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkOfflineKitUtil

/**
 * The account H5 pages (account and security, profile, forget password, login protection ...)
 * in a web view: BaseAccountSdkWebViewActivity shows the page that the AccountSdkExtra names.
 */
class AccountSdkWebViewActivity : BaseAccountSdkWebViewActivity() {

    companion object {
        /** A dev server that serves the H5 module instead of the local copy (debug only). */
        @JvmStatic
        var devUrl: String? = null

        /** The page path under the dev url when one is set, else the offline kit's URL of the local H5 module with the page's route. */
        @JvmStatic
        fun getLocalOrDevUrl(url: String?): String {
            val path = (url ?: "").removePrefix("/")
            val dev = devUrl
            if (!TextUtils.isEmpty(dev)) {
                return dev!!.removeSuffix("/") + "/" + path
            }
            return AccountSdkOfflineKitUtil.buildOfflineKitUrlWithRoute(url)
        }

        @JvmStatic
        fun getIntent(context: Context, clientId: String?, url: String?): Intent {
            val extra = AccountSdkExtra(clientId)
            AccountSdkExtraWrapper.baseLocalWrapper(extra, url, null)
            return getIntent(context, extra)
        }

        @JvmStatic
        fun getIntent(context: Context, extra: AccountSdkExtra): Intent {
            val intent = Intent(context, AccountSdkWebViewActivity::class.java)
            intent.putExtra("AccountSdkExtra", extra)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        @JvmStatic
        fun start(context: Context, extra: AccountSdkExtra) {
            context.startActivity(getIntent(context, extra))
        }

        @JvmStatic
        fun start(activity: Activity, extra: AccountSdkExtra, requestCode: Int) {
            startActivityForResult(activity, extra, requestCode)
        }

        /** The account and security home page. */
        @JvmStatic
        fun start(context: Context, clientId: String?) {
            context.startActivity(getIntent(context, clientId, MTAccount.getLocalH5Index()))
        }

        @JvmStatic
        fun startActivityForResult(activity: Activity, extra: AccountSdkExtra, requestCode: Int) {
            val intent = getIntent(activity, extra)
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun startAccountFunction(context: Context, clientId: String?, url: String?) {
            startAccountFunction(context, clientId, url, null, -1)
        }

        @JvmStatic
        fun startAccountFunction(context: Context, clientId: String?, url: String?, params: String?) {
            startAccountFunction(context, clientId, url, params, -1)
        }

        /** Opens url of the local H5 module (the index page when url is null) with params appended. */
        @JvmStatic
        fun startAccountFunction(
            context: Context,
            clientId: String?,
            url: String?,
            params: String?,
            requestCode: Int
        ) {
            val extra = AccountSdkExtra(clientId)
            AccountSdkExtraWrapper.baseLocalWrapper(extra, url ?: MTAccount.getLocalH5Index(), params)
            if (context is Activity && requestCode >= 0) {
                context.startActivityForResult(getIntent(context, extra), requestCode)
            } else {
                context.startActivity(getIntent(context, extra))
            }
        }
    }
}
