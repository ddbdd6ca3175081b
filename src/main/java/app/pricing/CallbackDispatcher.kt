/*
 * Forwards each showPayDialog and dismissPayDialog event from TalneNix to every listener in the
 * shared callbacks list, in registration order, after logging the event name.
 */
package app.pricing

import android.content.Context
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog

internal object CallbackDispatcher : TalneNix.PayDialogCallback {

    override fun showPayDialog(context: Context) {
        SSLog.d("MTLanveBexGlobalHelper", "showPayDialog")
        callbacks.forEach {
            it.showPayDialog(context)
        }
    }

    override fun dismissPayDialog(context: Context) {
        SSLog.d("MTLanveBexGlobalHelper", "dismissPayDialog")
        callbacks.forEach {
            it.dismissPayDialog(context)
        }
    }
}
