/*
 * Application subclass that times and orders startup. attachBaseContext installs crash
 * fingerprinting, wraps the base context with the applied locale and pre-initializes AppCIA with
 * it. onCreate publishes the application context, sets the logger sink, forces light mode, and
 * configures and then starts AppStartup. Each step runs inside StartupTracer.timeBlock. The
 * tracer's timestamps are written only while they are still 0, so only the first recording is
 * kept.
 */
package com.renvozo.picchi

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import appcontext.AppContextHolder
import app.main.MainApplication
import com.renvozo.crash.fingerprint.CrashFingerprint
import com.renvozo.library.appcia.AppCIA
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.language.LocaleHelper
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger

internal class PicchiApplication : MainApplication() {

    override fun attachBaseContext(context: Context) {
        // Installed before the timing and locale work, so it is in place for everything that
        // follows.
        CrashFingerprint.install(context)
        // Only the first call records the start time
        if (StartupTracer.attachBaseContextTime == 0L) {
            StartupTracer.attachBaseContextTime = SystemClock.elapsedRealtime()
        }
        StartupTracer.timeBlock("Application.attachBaseContext") {
            initBaseContext(context)
        }
    }

    private fun initBaseContext(context: Context){
        SafeLogger.debug(TAG, "attachBaseContext: Applying language configuration")
        val localizedContext = LocaleHelper.applyLocale(context)
        // The framework's base context becomes the localized one, so resources read through this
        // application use the applied locale.
        super.attachBaseContext(localizedContext)
        val locale = localizedContext.resources?.configuration?.locales?.get(0)
        SafeLogger.debug(TAG, "attachBaseContext: Current locale = $locale")

        // CIA pre-init runs here, before onCreate, using the localized context.
        StartupTracer.timeBlock("PicchiApplication.initCIAPreInit") { initCIAPreInit(localizedContext) }
    }

    private fun initCIAPreInit(context: Context) {
        try {
            val env = DebugEnvConfig.env
            // Only the TEST environment counts as debug, which also selects VERBOSE logging. Every
            // other environment logs at ERROR only.
            val isDebug = env == Env.TEST
            AppCIA.preInit(context)
                .setDebug(isDebug)
                .setLogLevel(if (isDebug) Log.VERBOSE else Log.ERROR)
                .setEnableCrashMonitor(true)
                .start()
            SafeLogger.debug(TAG, "CIA pre-init completed. debug=$isDebug")
        } catch (e: Exception) {
            SafeLogger.error(TAG, "CIA pre-init error", e)
        }
    }

    override fun onCreate() {
        if (StartupTracer.onCreateTime == 0L) {
            StartupTracer.onCreateTime = SystemClock.elapsedRealtime()
        }
        StartupTracer.timeBlock("Application.onCreate") {
            initOnCreate(this)
        }
    }

    private fun initOnCreate(application: PicchiApplication) {
        super.onCreate()
        // appContext is lateinit and assigned only here, so reading it before onCreate throws
        // UninitializedPropertyAccessException.
        appContext = applicationContext
        StartupTracer.timeBlock("KonnectInitialHelper.checkContextInit") {
            // Preferences, uploads and files read the context from here; it is set once, before
            // any of them runs.
            AppContextHolder.context = application.applicationContext
        }
        StartupTracer.timeBlock("MTLogger.injectDriver") { DriverInitTask()() }
        StartupTracer.timeBlock("AppCompatDelegate.setDefaultNightMode") {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        val appStartup = AppStartup.instance
        StartupTracer.timeBlock("AppStartup.config") {
            appStartup.config(application)
        }
        // Recorded after config and before start, so it marks when AppStartup.start begins.
        if (StartupTracer.appStartupTime == 0L) {
            StartupTracer.appStartupTime = SystemClock.elapsedRealtime()
        }
        StartupTracer.timeBlock("AppStartup.start") {
            appStartup.start()
        }
    }

    companion object {
        private const val TAG = "PicchiApplication"

        lateinit var appContext: Context
    }
}
