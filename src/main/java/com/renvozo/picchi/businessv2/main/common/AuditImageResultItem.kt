/*
 * Serializable per-image audit result with snake_case keys; each field has a default, so absent
 * keys decode to 0, null or an empty URL.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuditImageResultItem(
    @SerialName("business_code")
    val businessCode: Int =0,
    @SerialName("error_msg")
    val errorMsg:String?=null,
    @SerialName("image_id")
    val imageId:String?=null,
    val type:String?=null,
    val url:String="",
)
