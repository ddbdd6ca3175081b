/*
 * Serializable payload grouping a uid string with its CustomLogItem entries.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class CustomLogReq(val uid: String, val logs: List<CustomLogItem>)
