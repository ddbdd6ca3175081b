/*
 * Waits for the first activity resume in the process, then stops listening and schedules an idle
 * handler on the main message queue. The firstActivityResumed and idleHandlerRegistered flags on
 * NativeSdkBootstrap guard both steps. Because of them, later resumes or a second instance
 * register no further handler.
 */
package com.renvozo.picchi.foundation.initial

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper

class FirstResumeCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // 必须删除 注册的回调集合 避免监听所有的 activity
        if (!NativeSdkBootstrap.firstActivityResumed) {
            NativeSdkBootstrap.firstActivityResumed = true
            // Unregistering inside the callback keeps this object from being called for later
            // activities.
            application.unregisterActivityLifecycleCallbacks(this)
            requestInitOnce()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    private fun requestInitOnce() {
        // Returns without registering when the first resume has not been recorded or a handler is
        // already registered.
        if (!NativeSdkBootstrap.firstActivityResumed || NativeSdkBootstrap.idleHandlerRegistered) return

        NativeSdkBootstrap.idleHandlerRegistered = true
        // Runs on the main thread, so myQueue is the main looper's queue and the handler waits
        // until that queue is idle.
        Looper.myQueue().addIdleHandler(FirstResumeIdleHandler())
    }
}
