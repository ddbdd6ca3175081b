/*
 * Event holding a login flag and the Activity it came from; `activity` returns null once that
 * Activity is collected.
 */
package com.renvozo.library.account.event

import android.app.Activity
import androidx.annotation.Keep
import java.lang.ref.WeakReference

/**
 * 云盘登录事件，弱引用持有所在Activity
 */
@Keep
class CloudDiskEvent(val login: Boolean, activity: Activity) {

    /**
     * The event does not keep the Activity alive.
     */
    private val weakReference: WeakReference<Activity> = WeakReference(activity)

    val activity: Activity?
        get() = weakReference.get()

}
