/*
 * Serializable wrapper holding a list of URL strings, in given order.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferUrlReq(
    val urls: List<String>,
)
