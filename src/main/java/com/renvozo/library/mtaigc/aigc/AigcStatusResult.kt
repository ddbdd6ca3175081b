/*
 * Result part of a status response, read by Gson; media_info and media_info_list fill two separate
 * lists.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AigcStatusResult(
    val id: String,
    val urls: List<String>? = null,
    val base64: List<String>? = null,
    val parameters: JsonObject?,
    @SerializedName("media_info") val mediaInfoList: List<AigcMediaInfo>? = null,
    val data: JsonObject?,
    @SerializedName("media_info_list") val resultMediaInfoList: List<AigcResultMediaInfo>? = null
)
