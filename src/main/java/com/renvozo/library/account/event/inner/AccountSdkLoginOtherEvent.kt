/*
 * Holds an activity only through a weak reference, so `activity` returns null once it is
 * collected.
 */
package com.renvozo.library.account.event.inner

import android.app.Activity
import java.lang.ref.WeakReference

class AccountSdkLoginOtherEvent(
    activity: Activity,
    val justExitBindPhone: Boolean = false
) {

    private val weakReference = WeakReference(activity)

    val activity: Activity?
        get() = weakReference.get()
}
