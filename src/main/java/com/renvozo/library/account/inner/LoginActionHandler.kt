package com.renvozo.library.account.inner

import android.app.Activity
import com.renvozo.library.account.bean.AccountSdkPlatform

/**
 * Starts a login method picked on a login page (e.g. "log in with SMS" under the one-tap button):
 * the action runs only while the page is still there.
 */
object LoginActionHandler {

    @JvmStatic
    fun launch(activity: Activity?, platform: AccountSdkPlatform, action: () -> Unit) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        action()
    }
}
