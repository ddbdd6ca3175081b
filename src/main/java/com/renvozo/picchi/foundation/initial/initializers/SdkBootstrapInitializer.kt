/*
 * Prepares native SDK support at application start: initializes the MteApplication singleton with
 * the application, hands the application to NativeLibLoader, then registers FirstResumeCallbacks
 * for activity lifecycle events, logging progress along the way.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.core.MteApplication
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.util.SafeLogger
import app.nativeload.NativeLibLoader

/**
 * SdkBootstrapInitializer — MteApplication 初始化、注入 Application，并注册 FirstResumeCallbacks。
 *
 * 初始化顺序：
 * 1. `MteApplication.getInstance().init(application)` — Meitu SDK 核心初始化
 * 2. `NativeLibLoader.appContext = application`
 * 3. 注册 FirstResumeCallbacks
 */
class SdkBootstrapInitializer : AppInitializer {

    override fun initialize(application: Application) {
        // 读取 NativeSdkBootstrap.readyJob，其值未被使用
        val sdkReady = com.renvozo.picchi.foundation.initial.NativeSdkBootstrap.readyJob

        // Meitu SDK 核心初始化
        MteApplication.getInstance().init(application)

        // Assigned only after the MteApplication init call has returned.
        NativeLibLoader.appContext = application
        SafeLogger.debug("ImageKitManager", "prepare complete")

        // Registered inside initialize, so the callbacks only observe lifecycle events raised
        // after this call.
        application.registerActivityLifecycleCallbacks(
            com.renvozo.picchi.foundation.initial.FirstResumeCallbacks(
                application
            )
        )
        SafeLogger.info("NativeSdkBootstrap", "prepare complete")
    }
}
