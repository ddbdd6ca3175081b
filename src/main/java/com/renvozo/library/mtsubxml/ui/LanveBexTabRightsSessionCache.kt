package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData

/**
 * Rights (VIP info) of the pay window's tabs for one window session, by entrance biz code: the
 * answers already received and the requests still running (with the generation they started in).
 * A new generation (a banner refresh) drops both; answers of an older generation are discarded.
 * Callers synchronize on the instance.
 */
class LanveBexTabRightsSessionCache {
    var generation: Long = 0L
    val cachedRights = HashMap<String, VipInfoByEntranceData>()
    val inFlightRequests = HashMap<String, Long>()

    enum class AccessType { CACHE_HIT, IN_FLIGHT_DEDUP, REQUEST }

    /** Outcome of a lookup: [data] is set for a cache hit; [generation] is the session it belongs to. */
    data class Access(val type: AccessType, val data: VipInfoByEntranceData?, val generation: Long)
}
