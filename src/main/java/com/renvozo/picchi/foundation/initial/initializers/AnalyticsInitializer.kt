/*
 * Sets up the analytics, crash and performance reporting libraries at startup in a fixed order.
 * Teemo starts first, and its gid is then read by DataFinder and APM. Each library's mode comes
 * from two values read at the start of initialize: whether the build runs in the TEST environment,
 * and whether the user has agreed to the policy. DataFinder, AppCIA and APM each run inside their
 * own try block, so a failure in one is logged and the rest still start.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.annotation.SuppressLint
import android.app.Application
import apm.ApmAppInfo
import apm.ApmClient
import apm.ApmConfig
import apm.ApmSdk
import apm.ApmStateListener
import apmbridge.ApmProvider
import app.main.MainApplication
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.logging.LogLevel
import com.renvozo.library.appcia.AppCIA
import com.renvozo.library.datafinder.MTDataFinder
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.foundation.config.EnvChecks
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import tracker.Tracker

/**
 * Analytics component initializer
 * Initializes basic analytics services including Teemo
 */
class AnalyticsInitializer : AppInitializer {

    /**
     * Takes isDebug from the caller, but picks its app keys from DebugEnvConfig.env directly, so
     * the keys and the log level can follow different flags.
     */
    @SuppressLint("RestrictedApi")
    private fun setupDataFinder(application: Application, isDebug: Boolean) {
        // Until the policy is agreed, DataFinder runs in base mode with its default network
        // switcher off. After agreement, both flip.
        val isPolicySigned = AppStartup.AgreedPolicyCheck.isPolicyAgreed()
        MTDataFinder.setup(application)
            .setAppKeys(
                if (DebugEnvConfig.env == Env.TEST) "YOUR_TEST_APP_KEY" else "YOUR_APP_KEY",
                if (DebugEnvConfig.env == Env.TEST) "YOUR_TEST_APP_PASSWORD" else "YOUR_APP_PASSWORD",
                if (DebugEnvConfig.env == Env.TEST) "YOUR_TEST_RSA_PUBLIC_KEY" else "YOUR_RSA_PUBLIC_KEY",
                1
            )
            .setBaseModuleLogConsoleLevel(if (isDebug) LogLevel.DEBUG else LogLevel.ERROR)
            .setLogConsoleLevel(if (isDebug) LogLevel.DEBUG else LogLevel.ERROR)
            .setRegisterOverseaGidReceiver(false)
            .setBaseMode(!isPolicySigned)
            .setDefaultNetworkSwitcher(isPolicySigned)
            .setInTestEnv(isDebug)
            .setChannel(
                try {
                    // A null channel and a thrown exception both fall back to "picchi_android", so
                    // setChannel always receives a value.
                    Eva.getChannelConfig(MainApplication.instance).channel ?: "picchi_android"
                } catch (e: Exception) {
                    "picchi_android"
                }
            )
            .setGid(Teemo.getGid())
            .setUserId(AccountManager.getUserId())
            .start()
        SafeLogger.debug("AnalyticsInitializer", "DataFinder setup completed.")
    }

    /**
     * Initialize analytics components
     * @param application Application instance
     */
    override fun initialize(application: Application) {
        // TEST environment only gives DEBUG console logging; any other environment logs at ERROR.
        // The key set below is chosen by EnvChecks.isTestEnv instead, which is a separate check.
        val isDebug = DebugEnvConfig.env== Env.TEST
        // Drives base mode and the network switcher together. For example, if the policy is not
        // agreed, base mode is true and the switcher is false.
        val isPolicySigned = AppStartup.AgreedPolicyCheck.isPolicyAgreed()
        // Initialize Teemo with configuration
        Teemo.setup(application)
            .setInTestEnv(isDebug)
            .setDefaultNetworkSwitcher(isPolicySigned)
            .setBaseMode(!isPolicySigned)
            .setLogConsoleLevel(if (isDebug) LogLevel.DEBUG else LogLevel.ERROR)
            .setBaseModuleLogConsoleLevel(if (isDebug) LogLevel.DEBUG else LogLevel.ERROR)
            .setGidChangedListener { gid -> SystemHelper.updateRemoteControl(application) }
            .setMdidChangedCallback { mdid -> }
            .setUserId(AccountManager.getUserId())
            .setAppKeys(
                if (EnvChecks.isTestEnv) "YOUR_TEST_APP_KEY" else "YOUR_APP_KEY",
                if (EnvChecks.isTestEnv) "YOUR_TEST_APP_PASSWORD" else "YOUR_APP_PASSWORD",
                if (EnvChecks.isTestEnv) "YOUR_TEST_RSA_PUBLIC_KEY" else "YOUR_RSA_PUBLIC_KEY",
                1,
                if (EnvChecks.isTestEnv) "YOUR_TEST_APP_SECRET" else "YOUR_APP_SECRET",
                (if (EnvChecks.isTestEnv) 2 else 1).toByte()
            )
            .start()
        // The channel is resolved after Teemo.start and applied separately, using the same
        // "picchi_android" fallback as DataFinder.
        val channel = try {
            Eva.getChannelConfig(MainApplication.instance).channel ?: "picchi_android"
        } catch (e: Exception) {
            "picchi_android"
        }
        Teemo.setChannel(channel)
        val isTestEnv = DebugEnvConfig.env == Env.TEST
        // Runs after Teemo has started because setupDataFinder reads Teemo.getGid(). An exception
        // here is only logged.
        try {
            setupDataFinder(application, isTestEnv)
        } catch (e: Exception) {
            SafeLogger.error("AnalyticsInitializer", "DataFinder setup error", e)
        }
        try {
            // Turns on the disk, launch, crash, ANR and memory monitors, with a 500 ms delay
            // before memory scene tracing. The user id is taken at this moment.
            AppCIA.setup(application)
                .setDebug(isTestEnv)
                .setLogLevel(2)
                .setEnableDiskSpaceMonitor(true)
                .setEnableLaunchMonitor(true)
                .setTraceSwitch(true)
                .setEnableCrashMonitor(true)
                .setEnableScoutAnrValidation(true)
                .setEnableMemoryMonitor(true)
                .setMemorySceneTraceInitDelayInMS(500)
                .setUid(AccountManager.getUserId())
                .start()
        } catch (e: Exception) {
            SafeLogger.error("AnalyticsInitializer", "CIA setup error", e)
        }

        // Initialize APM Analytics
        try {
            // Builds the app info, marks it as version 1, and hands it to the builder that creates
            // the client.
            val appInfo = ApmAppInfo(
                "YOUR_APM_APP_KEY",
                "YOUR_APM_RSA_PUBLIC_KEY",
                "YOUR_APM_APP_SECRET"
            )
            appInfo.version = 1
            val builder = ApmSdk.Builder(application)
            builder.debug = isTestEnv
            builder.appInfo = appInfo
            // The client is published to both ApmSdk.instance and ApmProvider before ApmSdk.init
            // runs. An exception later in this block leaves both assignments in place.
            val client = ApmClient(builder.application, builder)
            ApmSdk.instance = client
            ApmProvider.setApm(client)
            val channel = try {
                Eva.getChannelConfig(MainApplication.instance).channel ?: "picchi_android"
            } catch (e: Exception) {
                "picchi_android"
            }
            ApmSdk.init(application, channel)
            val gid = Teemo.getGid()
            // A null or empty gid leaves ApmConfig.gid as it was.
            if (!gid.isNullOrEmpty()) {
                ApmConfig.gid = gid
            }
            // Reporting is enabled only once the policy is agreed. The listener receives the
            // Boolean value read here, not a live link to the setting.
            ApmConfig.reportEnabled = AppStartup.AgreedPolicyCheck.isPolicyAgreed()
            Tracker.register(ApmStateListener(ApmConfig.reportEnabled))
            SafeLogger.debug("AnalyticsInitializer", "APM setup completed. isTest=$isTestEnv, gid=$gid")
        } catch (e: Exception) {
            SafeLogger.error("AnalyticsInitializer", "APM setup error", e)
        }
    }
}
