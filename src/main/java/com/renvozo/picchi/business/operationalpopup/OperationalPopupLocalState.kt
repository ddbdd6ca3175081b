/*
 * Serializable per-device popup counters, keyed by trigger position value or popup id. The helper
 * and filter read and change these maps in place.
 */
package com.renvozo.picchi.business.operationalpopup

import kotlinx.serialization.Serializable

@Serializable
data class OperationalPopupLocalState(
    var totalTriggerCount: Int = 0,
    val triggerPositionCounts: MutableMap<String, Int> = mutableMapOf(),
    val popupRecords: MutableMap<String, OperationalPopupShowRecord> = mutableMapOf(),
    val positionDayRecords: MutableMap<String, OperationalPopupPositionDayRecord> = mutableMapOf(),
)
