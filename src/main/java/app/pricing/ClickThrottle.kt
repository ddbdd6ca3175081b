/*
 * Flags clicks that follow the last accepted click too closely, using one shared synchronized
 * timestamp.
 */
package app.pricing

object ClickThrottle {
    private const val MIN_CLICK_DELAY_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    @Synchronized
    fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        // Rapid clicks leave the timestamp alone, so the 500 ms window counts from the last
        // accepted click; a clock that went backwards counts as not rapid and resets it.
        val isRapid = now >= lastClickTime && now - lastClickTime < MIN_CLICK_DELAY_MS
        if (!isRapid) {
            lastClickTime = now
        }
        return isRapid
    }
}
