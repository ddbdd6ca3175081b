package com.renvozo.pug.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Observes the lifecycle of every activity of the app, and of the fragments of each
 * FragmentActivity, and hands each event to [handler]. Registers itself when created.
 */
internal class PugLifecycleNew(
    application: Application,
    private val handler: IPugLifecycle = DefaultLifecycleHandler()
) : Application.ActivityLifecycleCallbacks {

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            handler.onAllFragmentLifecycle(f, "onAttach")
        }

        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            handler.onFragmentLifecycle(f, "onCreate")
            handler.onAllFragmentLifecycle(f, "onCreate")
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            handler.onAllFragmentLifecycle(f, "onViewCreated")
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            handler.onAllFragmentLifecycle(f, "onStart")
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            handler.onFragmentLifecycle(f, "onResume")
            handler.onAllFragmentLifecycle(f, "onResume")
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            handler.onFragmentLifecycle(f, "onPause")
            handler.onAllFragmentLifecycle(f, "onPause")
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            handler.onAllFragmentLifecycle(f, "onStop")
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            handler.onAllFragmentLifecycle(f, "onDestroyView")
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            handler.onFragmentLifecycle(f, "onDestroy")
            handler.onAllFragmentLifecycle(f, "onDestroy")
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            handler.onAllFragmentLifecycle(f, "onDetach")
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        handler.onActivityLifecycle(activity, "onCreate")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        handler.onActivityLifecycle(activity, "onStart")
    }

    override fun onActivityResumed(activity: Activity) {
        handler.onActivityLifecycle(activity, "onResume")
    }

    override fun onActivityPaused(activity: Activity) {
        handler.onActivityLifecycle(activity, "onPause")
    }

    override fun onActivityStopped(activity: Activity) {
        handler.onActivityLifecycle(activity, "onStop")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        handler.onActivityLifecycle(activity, "onSaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        handler.onActivityLifecycle(activity, "onDestroy")
    }
}
