/*
 * Holds a serializable, mutable show count and last-shown time in milliseconds, both starting at
 * zero.
 */
package com.renvozo.picchi.business.operationalpopup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.renvozo.picchi.business.operationalpopup.OperationalPopupShowRecord")
data class OperationalPopupShowRecord(
    var showCount: Int = 0,
    var lastShownAtMillis: Long = 0L
) {
}
