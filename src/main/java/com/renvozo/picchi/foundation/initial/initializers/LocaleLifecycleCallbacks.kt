/*
 * Checks each resumed account SDK Activity against the SDK's cached locale. On a mismatch, it
 * overwrites that Activity's resource configuration with one built by AccountSdkContextWrapper.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.library.account.activity.AccountSdkContextWrapper
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.util.AccountLanauageUtil

internal class LocaleLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    // Re-applies the SDK locale when the account page's resources use a different language or country
    override fun onActivityResumed(activity: android.app.Activity) {
        if (activity is BaseAccountSdkActivity) {
            // With no cached locale there is nothing to enforce, so the Activity is left
            // unchanged.
            val cachedLocale = AccountLanauageUtil.getLocale() ?: return
            // Only the first locale in the resources' list is compared.
            val resLocale = activity.resources.configuration.locales[0]

            // Language always counts, with case ignored; country counts only when the cached one
            // is set. Cached zh with a blank country matches resources in zh-TW, while cached
            // zh-CN against zh-TW triggers the update.
            if (!resLocale.language.equals(cachedLocale.language, ignoreCase = true)
                || (cachedLocale.country.isNotBlank() && !resLocale.country.equals(cachedLocale.country, ignoreCase = true))
            ) {
                val wrapped = AccountSdkContextWrapper.wrap(activity, cachedLocale)
                activity.resources.updateConfiguration(wrapped.resources.configuration, wrapped.resources.displayMetrics)
            }
        }
    }

    override fun onActivityCreated(activity: android.app.Activity, bundle: android.os.Bundle?) {}
    override fun onActivityStarted(activity: android.app.Activity) {}
    override fun onActivityPaused(activity: android.app.Activity) {}
    override fun onActivityStopped(activity: android.app.Activity) {}
    override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
    override fun onActivityDestroyed(activity: android.app.Activity) {}
}
