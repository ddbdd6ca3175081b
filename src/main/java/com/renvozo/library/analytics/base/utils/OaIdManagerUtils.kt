package com.renvozo.library.analytics.base.utils

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.content.TeemoConfig

/**
 * The device's OAID (the advertising id of the vendors' MSA service). That service is a device
 * facility not present on this host, so the OAID is the one Teemo holds (none here).
 */
object OaIdManagerUtils {
    @JvmStatic
    fun initAndGetOaidSync(config: TeemoConfig?): String = Teemo.getOaid()

    /** Gets the OAID once it is known: from cache or not, whether ad tracking is limited. */
    interface IOaIdAsyncCallback {
        fun completed(fromCache: Boolean, trackingLimited: Boolean, oaid: String?)
    }
}
