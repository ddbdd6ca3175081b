package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import java.lang.ref.WeakReference

/**
 * The window callback of a pay window shown in LanveBexContainerActivity: every call goes to the
 * app's callback; the container is held weakly and finishes when the window's dialog closes.
 */
class WeakVipWindowCallback(
    private val activityRef: WeakReference<out Activity>,
    private val callback: TalneNixXmlLauncher.PayWindowCallback?
) : TalneNixXmlLauncher.PayWindowCallback by (callback ?: NoCallback) {

    override fun onDialogDismiss() {
        callback?.onDialogDismiss()
        activityRef.get()?.takeUnless { it.isFinishing }?.finish()
    }

    /** Stands for a missing app callback: the calls do nothing. */
    private object NoCallback : TalneNixXmlLauncher.PayWindowCallback {
        override fun onActivityResult(activity: Activity, requestCode: Int) {}
        override fun onWindowReady(activity: Activity) {}
        override fun onWindowClosing(activity: Activity) {}
    }
}
