/*
 * Shared conversion state: credentials, retry count, config, the cached channel list and an
 * AdConfig bridge, plus a lock that CcPersistTask holds while writing its cache.
 */
package ad.convert.cache

import ads.AdConfig
import app.tracking.ActivityTracker
import reporting.CCBean

class ConvertManager {
    var adKey = ""

    var adName = ""

    var retryCount = 0

    var config: ConvertConfig? = null

    val lock = Any()
    var list =
        emptyList<CCBean>()

    val bridge: AdConfig = AdConfig()

    var started = false

    val listener = ActivityCallbacks()

    /** The activity tracker registered by AnalyticsInitializer2; it reads this manager's bridge. */
    inner class ActivityCallbacks : ActivityTracker() {
        // Gives the tracker a path back to its enclosing manager.
        val outer: ConvertManager get() = this@ConvertManager
    }
}
