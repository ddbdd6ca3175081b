/*
 * Serializable audit response: per-image results plus a trace id read from trace_id, empty when
 * absent.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuditImageRes(
    val results: List<AuditImageResultItem>,
    @SerialName("trace_id")
    val traceId: String = "",
) {

}
