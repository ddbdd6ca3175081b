/*
 * Builds the Pug logging configuration from the application and environment, then initializes Pug
 * with it, with a debug log before and after. The builder fixes the process name, the tag and the
 * output levels. Only the debug flag and the build number vary at runtime.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import android.util.Log
import apm.ApmSdk
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.pug.core.Pug
import com.renvozo.pug.core.PugConfig
import com.renvozo.pug.upload.ApmGetter

class PugInitializer : AppInitializer {
    override fun initialize(application: Application) {
        SafeLogger.debug(TAG, "[initPug] Pug 初始化前日志测试")
        // Recording and lifecycle output stay at verbose in every environment; isDebug is true for
        // any environment other than production, and the build number is read from Eva's build
        // info for this application.
        val pugConfig =
            PugConfig.Builder(application)
                .apmTag("picchi-android-log")
                .currentProcessName("com.renvozo.picchi")
                .cipherKey("CIPHER_KEY_PLACEHOLDER")
                .logcatDebugLevel(-1)
                .recordDebugLevel(Log.VERBOSE)
                .lifecycleOutPutLevel(Log.VERBOSE)
                .isDebug(DebugEnvConfig.env != Env.PRODUCTION)
                .setBuildNumber(Eva.getBuildInfo(application).buildNumber)
                .apmGetter(object : ApmGetter {
                    // Pug uploads its logs through the process's shared APM client, built on first use.
                    override fun get(): ApmSdk =
                        ApmSdk.instance ?: ApmSdk(application, ApmSdk.Builder(application)).also { ApmSdk.instance = it }
                })
                .build()
        // Pug is initialized only after the builder has produced the complete config, including
        // the APM getter it will use for uploads.
        Pug.init(pugConfig)
        SafeLogger.debug(TAG, "[initPug] Pug 初始化完成")
    }

    companion object {
        private const val TAG = "PugInitializer"
    }
}
