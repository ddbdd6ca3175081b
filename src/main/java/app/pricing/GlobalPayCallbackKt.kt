/*
 * Holds the shared listener list that CallbackDispatcher, exposed here as dispatcher, fans
 * pay-dialog events out to.
 */
package app.pricing

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog

/** 将支付弹窗事件分发给所有已注册的回调。 */
val dispatcher: TalneNix.PayDialogCallback = CallbackDispatcher

val callbacks = ArrayList<TalneNix.PayDialogCallback>()

fun registerCallback(callback: TalneNix.PayDialogCallback) {
    // Listeners equal to one already registered are skipped, so each receives every event once; a
    // second distinct listener is kept but logged.
    if (callbacks.contains(callback).not()) {
        if (callbacks.isNotEmpty()) {
            SSLog.d("MTLanveBexGlobalHelper", "register,more one")
        }
        callbacks.add(callback)
    }
}

fun unregisterCallback(callback: TalneNix.PayDialogCallback) {
    callbacks.remove(callback)
}
