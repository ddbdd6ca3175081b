/*
 * Serializable list response in which both the items and the total may be null.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.Serializable

@Serializable
data class LoraListRes(
    val list: List<LoraItem>?,
    val total: Int?
) {
    companion object
}
