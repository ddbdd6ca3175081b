/*
 * Keeps weak references to the current and most recently created activities, and counts started
 * minus stopped activities, so that a start from the background can log an app-start action to the
 * GDT SDK. Stops caused by configuration changes are counted in rotationBalance instead of
 * foregroundCount, so a rotation's stop and start pair does not look like leaving and re-entering
 * the foreground. The references are cleared when their activity is destroyed.
 */
package app.tracking

import ad.convert.cache.MtdtLog
import ad.convert.cache.ConvertManager
import ads.GdtInitializer
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.qq.gdt.action.GDTAction
import java.lang.ref.WeakReference

abstract class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start that is not paying back a rotation and falls on each stop that is not a
     * configuration change. A value of zero or less means no started activity, and the next start
     * then runs the GDT checks.
     */
    var foregroundCount = 0
    /**
     * Goes negative when a stop is due to a configuration change, and the next start pays it back
     * instead of incrementing foregroundCount. Example: with the count at 1, a rotation's stop
     * sets the balance to -1 and the restart brings it back to 0, so the count stays 1 and no
     * START_APP is logged.
     */
    var rotationBalance = 0
    var currentActivityRef: WeakReference<Activity>? = null
    var lastActivityRef: WeakReference<Activity>? = null
    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastActivityRef = WeakReference(activity)
    }

    final override fun onActivityStarted(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        // START_APP is logged only when GDT is enabled, this is not the first launch, and the SDK
        // is both initialized and started; every other path only writes a debug log.
        if (foregroundCount <= 0) {
            // Assumes this instance is a ConvertManager.ActivityCallbacks. Any other subclass
            // throws ClassCastException here.
            val init: GdtInitializer = (this as ConvertManager.ActivityCallbacks).outer.bridge.gdtInitializer
            if (!init.enabled) {
                val message = "gdt nc " + init.enabled
                if (3 >= MtdtLog.level) {
                    Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", message)
                }
            } else {
                if (init.firstLaunch) {
                    val message = "pass gs " + init.firstLaunch
                    if (3 >= MtdtLog.level) {
                        Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", message)
                    }
                } else {
                    if (init.gdtInited && init.gdtStarted) {
                        try {
                            // Any Throwable from the SDK is caught and logged, so it does not
                            // leave onActivityStarted and the counters below are still updated.
                            GDTAction.logAction("START_APP")
                        } catch (e: Throwable) {
                            val message: String? = "gdt f $e"
                            if (3 >= MtdtLog.level) {
                                Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", message ?: "")
                            }
                        }
                    }
                }
            }
        }
        if (rotationBalance < 0) {
            rotationBalance++
        } else {
            foregroundCount++
        }
    }

    final override fun onActivityResumed(activity: Activity) {}
    final override fun onActivityPaused(activity: Activity) {}
    final override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            rotationBalance--
        } else {
            foregroundCount--
        }
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    final override fun onActivityDestroyed(activity: Activity) {
        // Compares the referent with the destroyed activity, so only references to that activity
        // are dropped; a reference whose activity is already collected is left in place.
        if (currentActivityRef?.get() == activity) {
            currentActivityRef = null
        }
        if (lastActivityRef?.get() == activity) {
            lastActivityRef = null
        }
    }
}
