/*
 * Serializable audit image entry: a URL, an optional type, and an optional id serialized as
 * image_id.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuditImageItem(
    val url: String,//单张图片的URL地址
    val type: String? = null,//类型
    @SerialName("image_id")
    val imageId: String? = null// 图片的id
) {
    /**
     * Leaves type null.
     */
    constructor(url:String, imageId:String?):this(url,null,imageId)
}
