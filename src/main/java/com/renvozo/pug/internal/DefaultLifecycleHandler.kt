/*
 * Builds lifecycle log lines for activities and fragments and passes them to Pug.printAndRecord.
 * The configured lifecycle output level is used as the print level, and a level of 5 switches
 * output off.
 */
package com.renvozo.pug.internal

import android.app.Activity
import androidx.fragment.app.Fragment
import com.renvozo.pug.core.Pug

/**
 * 默认的生命周期监控
 *
 * - Activity 输出格式：(onCreate) -> Activity@hashCode，tag 为 Pug-A
 *
 * - Fragment 输出格式：(onCreate) -> Fragment@hashCode，tag 为 Pug-F
 *
 * - lifecycleOutPutLevel 为 5 时不输出生命周期日志
 *
 */
class DefaultLifecycleHandler : IPugLifecycle {

    override fun onActivityLifecycle(activity: Activity, activityLifecycle: String) {
        val level = Pug.config?.lifecycleOutPutLevel
        // A level of 5 suppresses output; any other value is used as the print level.
        if (level == 5) return
        // The line reads like "onResume -> a.b.MainActivity@1234", with the event name first, then
        // the class name and identity hash.
        val sb = StringBuilder()
            .append(activityLifecycle).append(" -> ")
            .append(activity.javaClass.canonicalName).append('@').append(activity.hashCode())
        Pug.printAndRecord(level!!, "Pug-A", sb.toString())
    }

    override fun onFragmentLifecycle(fragment: Fragment, fragmentLifecycle: String) {
        val level = Pug.config?.lifecycleOutPutLevel
        if (level == 5) return
        val sb = StringBuilder()
            .append(fragmentLifecycle).append(" -> ")
            .append(fragment.javaClass.canonicalName).append('@').append(fragment.hashCode())
        // Fragment lines use the tag Pug-F, so they can be told apart from activity lines tagged
        // Pug-A.
        Pug.printAndRecord(level!!, "Pug-F", sb.toString())
    }

    override fun onAllFragmentLifecycle(fragment: Fragment, fragmentLifecycle: String) {
        when (Pug.config?.lifecycleOutPutLevel) {
            5 -> return
            null -> return
        }
    }
}
