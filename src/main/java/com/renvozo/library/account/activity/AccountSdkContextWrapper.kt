package com.renvozo.library.account.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Shows the account pages in the SDK's language: a context whose configuration carries the
 * given locale (the context itself when locale is null).
 */
class AccountSdkContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {

        @JvmStatic
        fun wrap(context: Context, locale: Locale?): ContextWrapper {
            if (locale == null) {
                return AccountSdkContextWrapper(context)
            }
            val configuration = getConfiguration(context.resources, locale)
            return AccountSdkContextWrapper(context.createConfigurationContext(configuration))
        }

        /** A copy of the resources' configuration with locale set. */
        @JvmStatic
        fun getConfiguration(resources: Resources, locale: Locale?): Configuration {
            val configuration = Configuration(resources.configuration)
            if (locale != null) {
                configuration.setLocale(locale)
            }
            return configuration
        }

        @JvmStatic
        fun getConfiguration(context: Context, locale: Locale?): Configuration =
            getConfiguration(context.resources, locale)
    }
}
