/*
 * Handles a click on the rate popup. It stores a flag that the user clicked to review and logs the
 * click event. It then runs the caller's click callback and tries to open the store review page
 * for this app's package.
 */
package androidx.compose.foundation.text.selection

import analytics.EventParams
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.OrderSuccessAction
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import com.renvozo.picchi.foundation.util.StoreNavigator
import keys.AnalyticsKeys
import app.market.CallbackAdapter
import app.market.MarketHandlers

class j0(i: Int, o1: Any?, o2: Any?) : Function0<Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o1
    @JvmField val c: Any? = o2

    override fun invoke(): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        when (a) {
            else -> {
                val onClick = b as Function0<*>
                val context = c as Context
                // The flag is written first, so it stays set even if navigation below throws.
                Picchi.instance.dataStore.preferences.put(AnalyticsKeys.key("has_clicked_go_review"), true)
                AnalyticsTracker.log(
                    "picchi_rate_popup_click",
                    EventParams.build("click_type", "1", AnalyticsTracker.shared, "picchi_rate_popup_click", "eventId")
                )
                // The caller's callback runs before any navigation starts.
                onClick.invoke()
                // A safe cast, so a context that is not a FragmentActivity goes to the plain
                // market opener instead of throwing.
                val activity = context as? FragmentActivity
                if (activity != null) {
                    val packageName = activity.packageName
                    // Used when no market handler is available or opening the review page fails
                    val fallback = OrderSuccessAction(2, activity, packageName)
                    // Takes the first handler, in list order, whose availability check passes for
                    // this activity.
                    val handler = MarketHandlers.handlers.firstOrNull { it.isAvailable(activity) }
                    if (handler == null) {
                        fallback.invoke()
                    } else {
                        // The fallback is given to the handler through the adapter and also runs
                        // if openComment throws synchronously.
                        try {
                            handler.openComment(activity, packageName, CallbackAdapter(fallback, 0))
                        } catch (e: Exception) {
                            fallback.invoke()
                        }
                    }
                } else {
                    // Without a FragmentActivity, no market handler is tried at all.
                    val packageName = context.packageName
                    StoreNavigator.openMarket(context, packageName, false)
                }
                return Unit
            }
        }
    }
}
