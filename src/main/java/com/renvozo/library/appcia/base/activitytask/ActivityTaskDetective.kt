/*
 * Turns per-activity lifecycle callbacks into app-level visibility events by keeping the hash
 * codes of started, not yet stopped activities in a set. The first entry in that set raises
 * onAppVisible and emptying it raises onAppInvisible, each sent before the matching per-activity
 * callback, while other lifecycle events are only forwarded to the registered listeners. A
 * listener registered late gets onAppVisible replayed at once if an activity is already started,
 * whereas the single OnAppVisibleListener hears only foreground changes made after it is set.
 */
package com.renvozo.library.appcia.base.activitytask

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 检测Activity任务前后台切换的类
 */
internal class ActivityTaskDetective : Application.ActivityLifecycleCallbacks {

    /**
     * 提供给外部观察Activity切换过程的回调接口类
     */
    interface ActivityStateChangeListener : Application.ActivityLifecycleCallbacks {

        /**
         * Empty defaults let implementers override only the two app-level methods and whichever
         * lifecycle events they need.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        /**
         * 应用切换后台
         */
        fun onAppInvisible()

        /**
         * 应用切换前台
         */
        fun onAppVisible()
    }

    /**
     * 提供更简洁的应用前后台切换回调接口
     */
    interface OnAppVisibleListener {

        /**
         * 应用切换前台
         */
        fun onAppVisible()
    }

    private val visibleActivityTask = HashSet<Int>(16)

    private var onAppVisibleListener: OnAppVisibleListener? = null

    /**
     * Copy-on-write list, so a callback can be registered while a dispatch loop iterates over its
     * own snapshot of the list.
     */
    private val mLifeCycleCallbackList = CopyOnWriteArrayList<ActivityStateChangeListener>()

    private fun notifyActivityLifecycle(action: ActivityStateChangeListener.() -> Unit) {
        for (callback in mLifeCycleCallbackList) {
            callback.action()
        }
    }

    private fun recallAppVisible(listener: ActivityStateChangeListener) {
        // The replay means a listener registered while the app is already visible does not have to
        // wait for a background and foreground round trip to learn it.
        if (visibleActivityTask.isNotEmpty()) {
            listener.onAppVisible()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        notifyActivityLifecycle { onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        notifyActivityLifecycle { onActivityDestroyed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        notifyActivityLifecycle { onActivityPaused(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        notifyActivityLifecycle { onActivityResumed(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        notifyActivityLifecycle { onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityStarted(activity: Activity) {
        visibleActivityTask.add(activity.hashCode())
        // The size is checked after the add, so only the move from zero to one started activity
        // counts as coming to the foreground.
        if (visibleActivityTask.size == 1) {
            notifyActivityLifecycle { onAppVisible() }
            onAppVisibleListener?.onAppVisible()
        }
        notifyActivityLifecycle { onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        visibleActivityTask.remove(activity.hashCode())
        // Only the stop that empties the set reports the app as invisible, and the
        // OnAppVisibleListener gets no matching call.
        if (visibleActivityTask.isEmpty()) {
            notifyActivityLifecycle { onAppInvisible() }
        }
        notifyActivityLifecycle { onActivityStopped(activity) }
    }

    fun registerActivityLifecycleCallbacks(listener: ActivityStateChangeListener) {
        mLifeCycleCallbackList.add(listener)
        recallAppVisible(listener)
    }

    fun setOnAppVisibleListener(listener: OnAppVisibleListener) {
        onAppVisibleListener = listener
    }
}
