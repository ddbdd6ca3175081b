/*
 * Logs Activity creation and destruction by simple class name under one tag, which gives an entry
 * and exit trace in the log. No stack is kept in memory, and the other lifecycle callbacks do
 * nothing.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 简单的 Activity 栈追踪器
 */
internal class ActivityStackTrackerCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Creation marks entry; the tag matches the initializer's, so both show up under one log
     * filter.
     */
    override fun onActivityCreated(activity: android.app.Activity, bundle: android.os.Bundle?) {
        SafeLogger.debug("ActivityStackTrackerInitializer", "[入栈] ${activity.javaClass.simpleName}")
    }

    override fun onActivityDestroyed(activity: android.app.Activity) {
        SafeLogger.debug("ActivityStackTrackerInitializer", "[出栈] ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: android.app.Activity) {
    }

    override fun onActivityResumed(activity: android.app.Activity) {
    }

    override fun onActivityPaused(activity: android.app.Activity) {
    }

    override fun onActivityStopped(activity: android.app.Activity) {
    }

    override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {
    }
}
