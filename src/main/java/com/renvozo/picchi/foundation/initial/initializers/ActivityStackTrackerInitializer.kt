/*
 * Registers one ActivityStackTrackerCallbacks on the application and logs that it is installed.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 注册 Activity 栈追踪回调。
 */
internal class ActivityStackTrackerInitializer : AppInitializer {
    override fun initialize(application: Application) {
        // A repeated call would register another instance and duplicate every log line.
        application.registerActivityLifecycleCallbacks(ActivityStackTrackerCallbacks())
        SafeLogger.debug("ActivityStackTrackerInitializer", "ActivityStackTracker 已安装")
    }
}
