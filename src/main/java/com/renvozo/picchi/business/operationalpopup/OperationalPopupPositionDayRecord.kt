/*
 * One position's record for one local day, keyed by an ISO date string.
 */
package com.renvozo.picchi.business.operationalpopup

import kotlinx.serialization.Serializable

@Serializable
data class OperationalPopupPositionDayRecord(
    val dayKey: String,
    var showCount: Int = 0,
    val shownPopupIds: MutableList<String> = mutableListOf(),
)
