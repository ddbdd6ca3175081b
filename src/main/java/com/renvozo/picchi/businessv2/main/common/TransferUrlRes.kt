/*
 * Serializable list of result items; decoding input lacking results yields empty.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferUrlRes(
    val results: List<TransferUrlResultItem> = emptyList(),
)
