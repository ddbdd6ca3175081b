/*
 * Holds one image's local path plus optional upload and error details.
 */
package com.renvozo.picchi.business.main.lora

data class LoraCreateImage(
    val localPath: String,
    val url: String? = null,
    val imageId: String? = null,
    val errMsg: String? = null,
    val errorMessage: String? = null
) {
    /**
     * Leaves url and errorMessage null.
     */
    constructor(localPath: String, imageId: String?, errMsg: String?): this(localPath, null, imageId, errMsg, null)
}
