package com.renvozo.library.mtaigc.aigc

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * One entry of a result's media_info_list: the extra data the server sends with a result media.
 */
data class AigcResultMediaInfo(
    @SerializedName("media_extra") val mediaExtra: JsonElement? = null,
)
