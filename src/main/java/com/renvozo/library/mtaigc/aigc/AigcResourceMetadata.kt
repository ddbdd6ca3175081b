/*
 * Holds a resource's size, dimensions and optional media properties; Gson maps three fields from
 * snake_case keys, and toJson writes the same keys back.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Metadata of a resource.
 * @param width Resource width.
 * @param height Resource height.
 * @param size Resource size.
 */
data class AigcResourceMetadata(
    val width: Int = 0,
    val height: Int = 0,
    val size: Long? = null,
    @SerializedName("frame_num")
    private val frameNum: Int? = null,
    @SerializedName("frame_rate")
    private val frameRate: Int? = null,
    @SerializedName("data_rate")
    private val bitRate: Long? = null,
    private val duration: Long? = null,
) {
    /**
     * Always writes width and height, even when they are 0; each nullable field is written only
     * when non-null. If any put throws, runCatching turns the result into null.
     */
    fun toJson(): JSONObject? {
        return runCatching {
            JSONObject().apply {
                put("width", width)
                put("height", height)

                frameNum?.let {
                    put("frame_num", it)
                }

                size?.let {
                    put("size", it)
                }

                frameRate?.let {
                    put("frame_rate", it)
                }

                bitRate?.let {
                    put("data_rate", it)
                }
            }
        }.getOrNull()
    }
}
