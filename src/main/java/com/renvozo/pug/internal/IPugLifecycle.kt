package com.renvozo.pug.internal

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Receives the activity and fragment lifecycle events that Pug observes.
 */
interface IPugLifecycle {
    fun onActivityLifecycle(activity: Activity, activityLifecycle: String)

    fun onFragmentLifecycle(fragment: Fragment, fragmentLifecycle: String)

    fun onAllFragmentLifecycle(fragment: Fragment, fragmentLifecycle: String)
}
