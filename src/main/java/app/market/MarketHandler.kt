/*
 * Store handler contract: check availability, and open a comment page that reports success to the
 * callback.
 */
package app.market

import androidx.fragment.app.FragmentActivity

/**
 * 市场处理器抽象类
 */
abstract class MarketHandler {
    abstract fun isAvailable(activity: FragmentActivity): Boolean
    abstract fun openComment(activity: FragmentActivity, packageName: String, callback: CallbackAdapter)
}
