/*
 * Lets a dialog cancel itself during creation: once the base style is set, shouldAutoDismiss()
 * decides whether to run onAutoDismissed(), dismiss and log.
 */
package app.subscription.ui

import android.os.Bundle
import com.renvozo.library.talnenix.core.log.SSLog

abstract class AutoDismissDialogFragment : BaseDialogFragment() {

    /**
     * Final, so subclasses can steer this check only through the two abstract methods.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldAutoDismiss()) {
            onAutoDismissed()
            dismiss()
            SSLog.i(javaClass.simpleName, null, "stop create")
        }
    }

    abstract fun shouldAutoDismiss(): Boolean
    abstract fun onAutoDismissed()
}
