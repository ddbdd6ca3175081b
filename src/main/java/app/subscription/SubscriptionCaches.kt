/*
 * Holds process-wide subscription window state: string-keyed concurrent maps of ints, window
 * configs and pay-window callbacks, an ordered key set, and two atomic flags.
 */
package app.subscription

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object SubscriptionCaches {
    /**
     * Keeps insertion order, unlike the concurrent maps beside it.
     */
    val keySet = LinkedHashSet<String>()
    val intCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap(8)
    val windowConfigs = ConcurrentHashMap<String, TalneNixWindowConfigForServe>(8)
    val callbackCache = ConcurrentHashMap<String, TalneNixXmlLauncher.PayWindowCallback>(8)
    val initFlag = AtomicBoolean(false)
    val loadingFlag = AtomicBoolean(false)
    const val defaultValue = ""
}
