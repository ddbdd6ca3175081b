/*
 * Serializable request body holding audit image entries.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class AuditImageReq(
    val images: List<AuditImageItem>,
){
    /**
     * Lets ArrayList callers use the List constructor.
     */
    constructor(images: ArrayList<AuditImageItem>):this(images as List<AuditImageItem>)
}
