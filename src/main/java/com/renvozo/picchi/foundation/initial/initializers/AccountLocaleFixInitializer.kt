/*
 * Installs LocaleLifecycleCallbacks on the application so that account SDK pages get their locale
 * re-applied when they resume.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * Registers lifecycle callbacks that re-apply the account SDK locale.
 */
internal class AccountLocaleFixInitializer : AppInitializer {
    override fun initialize(application: Application) {
        // Each call registers a new instance, so initialize is meant to run once.
        application.registerActivityLifecycleCallbacks(LocaleLifecycleCallbacks())
        SafeLogger.debug("AccountSdkLocaleFix", "Account SDK locale lifecycle callbacks registered")
    }
}
