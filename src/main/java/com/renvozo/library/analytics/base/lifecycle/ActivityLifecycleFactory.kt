package com.renvozo.library.analytics.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows whether the app is visible (at least one started activity) and tells the registered
 * callbacks when that changes.
 */
object ActivityLifecycleFactory {

    /** Told when the app becomes visible (true) or goes to the background (false). */
    interface AppVisibleCallback {
        fun onAppVisibleChange(visible: Boolean)
    }

    private val callbacks = LinkedHashMap<String, AppVisibleCallback>()
    private var registeredOn: Application? = null
    private var startedActivities = 0

    @Volatile
    private var visible = false

    /** Registers [callback] under [tag] (a later one with the same tag replaces it). */
    @JvmStatic
    fun registerAppVisibleCallback(application: Application, tag: String, callback: AppVisibleCallback) {
        synchronized(this) {
            callbacks[tag] = callback
            if (registeredOn !== application) {
                registeredOn = application
                application.registerActivityLifecycleCallbacks(Tracker)
            }
        }
    }

    @JvmStatic
    fun getCurrentAppSupportedVisible(): Boolean = visible

    private fun onVisibleChanged(nowVisible: Boolean) {
        visible = nowVisible
        val listeners = synchronized(this) { callbacks.values.toList() }
        listeners.forEach { it.onAppVisibleChange(nowVisible) }
    }

    private object Tracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0) onVisibleChanged(true)
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0 && --startedActivities == 0) onVisibleChanged(false)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
