/*
 * Fallback handler: it is never available, and openComment just reports failure to the callback at
 * once.
 */
package app.market

import androidx.fragment.app.FragmentActivity

class UnsupportedMarketHandler : MarketHandler() {
    override fun isAvailable(activity: FragmentActivity): Boolean = false
    override fun openComment(activity: FragmentActivity, packageName: String, callback: CallbackAdapter) {
        callback(false)
    }
}
