/*
 * Serializable item list plus a total; absent JSON fields become empty and zero.
 */
package com.renvozo.picchi.foundation.http

import kotlinx.serialization.Serializable

@Serializable
data class CommonListResponse<T>(
    val list: List<T> = emptyList(),
    val total: Int = 0
)
