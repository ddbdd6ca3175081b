/*
 * Collects crash-monitoring options into a CrashInitConfig through chained setters, each returning
 * the same builder. start() then picks or reuses the process's director and hands this builder to
 * its preInit. Setters should therefore be called before start(). onApplicationInit and
 * setLogLevel are the exceptions: they act on the crash processor and the log immediately instead
 * of being stored.
 */
package com.renvozo.library.appcia

import android.content.Context

import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.crash.CrashInitConfig
import com.renvozo.library.appcia.crash.base.IXCrashInitializer
import com.renvozo.library.appcia.director.Director
import com.renvozo.library.appcia.director.IDirector
import com.renvozo.library.appcia.director.SubDirector

class AppCIAPreBuilder(private val baseContext: Context?) {
    /**
     * Mirrors the value given to crashInitConfig by setDebug, so both stay in step.
     */
    internal var debug = false

    internal var crashInitConfig: CrashInitConfig = CrashInitConfig()


    fun setEnableCrashMonitor(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableCrashMonitor(enable)
        return this
    }

    fun setEnableNativeCrash(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableNativeCrash(enable)
        return this
    }

    fun setEnableJavaCrash(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableJavaCrash(enable)
        return this
    }

    fun setEnableAnr(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableAnr(enable)
        return this
    }

    fun setEnableJavaRethrow(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableJavaRethrow(enable)
        return this
    }

    fun setEnableAnrRethrow(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableAnrRethrow(enable)
        return this
    }

    fun setEnableNativeRethrow(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableNativeRethrow(enable)
        return this
    }

    fun setAnrReportSpanInMS(spanInMS: Int): AppCIAPreBuilder {
        crashInitConfig.setAnrReportSpanInMS(spanInMS)
        return this
    }

    fun setNativeDumpWithAppProcess(dumpWithAppProcess: Boolean): AppCIAPreBuilder {
        crashInitConfig.setNativeDumpWithAppProcess(dumpWithAppProcess)
        return this
    }

    fun setXCrashInitializer(crashInitializer: IXCrashInitializer): AppCIAPreBuilder {
        crashInitConfig.setXCrashInitializer(crashInitializer)
        return this
    }

    fun setEnableCollectGwp(enable: Boolean): AppCIAPreBuilder {
        crashInitConfig.setEnableCollectGwp(enable)
        return this
    }


    /**
     * Forwarded at once rather than stored in crashInitConfig, so it works whether or not start()
     * is ever called.
     */
    fun onApplicationInit(appInitElapsedTime: Long?): AppCIAPreBuilder {
        AppCIA.getCrashProcessor().onApplicationInit(appInitElapsedTime)
        return this
    }

    fun setDebug(debug: Boolean): AppCIAPreBuilder {
        this.debug = debug
        crashInitConfig.setDebug(debug)
        return this
    }

    fun setLogLevel(logLevel: Int): AppCIAPreBuilder {
        AppCIALog.setLogLevel(logLevel)
        return this
    }

    fun start() {
        // A local copy lets the null check smart-cast the property for the rest of the method.
        val baseContext = this.baseContext
        if (baseContext == null) {
            // Without a context the process type cannot be checked, so no director is created and
            // nothing is pre-initialized.
            AppCIALog.i1("ca", "pre fail ctx is null")
            return
        }
        synchronized(AppCIA.lock) {
            var director: IDirector? = AppCIA.director
            if (director == null) {
                // The process check happens only for the first caller, and later calls reuse
                // whatever director type was stored.
                director = if (AppUtil.isMainProcess(baseContext)) Director() else SubDirector()
                AppCIA.director = director
            }

            // Pre-init is skipped only for a fully initialized director. A director that exists
            // but is not yet initialized gets preInit again on each start() call.
            if (director.isInit()) {
                AppCIALog.i1("ca", "init done,pre not need")
                return
            }
            director.preInit(baseContext, this)
        }

    }
}
