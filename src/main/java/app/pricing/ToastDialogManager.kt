/*
 * Keeps one tracked toast dialog at a time. show first dismisses the tracked dialog and any
 * fragments under the toast or loading tag in both the given and the remembered activity, then
 * records the new dialog and a weak reference to its activity and shows it under the toast tag.
 */
package app.pricing

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.ui.LanveBexToastDialog
import java.lang.ref.WeakReference

object ToastDialogManager {
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var toastDialog: LanveBexToastDialog? = null

    private fun ensureDismissed(dialog: LanveBexToastDialog?) {
        // Failures are swallowed: dismissAllowingStateLoss is tried first, and plain dismiss only
        // if it throws.
        try { dialog?.dismissAllowingStateLoss() } catch (_: Throwable) {
            try { dialog?.dismiss() } catch (_: Throwable) {}
        }
    }

    fun dismissAll(activity: FragmentActivity?) {
        // A set, so an activity that is both passed in and remembered is searched once.
        val targets = LinkedHashSet<FragmentActivity>(2)
        activity?.let { targets.add(it) }
        activityRef?.get()?.let { targets.add(it) }

        val dialog = toastDialog
        toastDialog = null
        ensureDismissed(dialog)

        for (a in targets) {
            val toastTag = a.supportFragmentManager.findFragmentByTag("LanveBexToastDialog") as? LanveBexToastDialog
            ensureDismissed(toastTag)
            // Fragments under the loading tag are dismissed too, but only if they are
            // LanveBexToastDialog instances.
            val loadingTag = a.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog") as? LanveBexToastDialog
            ensureDismissed(loadingTag)
        }
        activityRef?.clear()
        activityRef = null
    }

    fun show(dialog: LanveBexToastDialog, activity: FragmentActivity) {
        dismissAll(activity)
        toastDialog = dialog
        activityRef = WeakReference(activity)
        dialog.show(activity.supportFragmentManager, "LanveBexToastDialog")
    }

    fun showToast(type: Int, msg: String, activity: FragmentActivity) {
        show(LanveBexToastDialog(type, msg), activity)
    }

    fun showResToast(type: Int, msgStringId: Int, activity: FragmentActivity) {
        // Without an application context the message becomes the text "null".
        val msg = RuntimeInfo.getApplicationContext()?.resources?.getString(msgStringId).toString()
        showToast(type, msg, activity)
    }

    /**
     * Takes the same path as showResToast, so it replaces any current toast and is shown under the
     * toast tag.
     */
    fun showResLoading(type: Int, msgStringId: Int, activity: FragmentActivity) {
        val msg = RuntimeInfo.getApplicationContext()?.resources?.getString(msgStringId).toString()
        showToast(type, msg, activity)
    }
}
