/*
 * Holds one video's metadata for Gson under the names in its SerializedName tags. The constructor
 * fixes the path, size and thumbnail path, and the id is computed from the path. The other fields
 * start as null and are filled later through the setters, or set directly in the case of fps.
 */
package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.HashUtils

class VideoInfo(path: String, size: Long, thumbTempFilePath: String?) {
    @SerializedName("id")
    private val id: String

    @SerializedName("tempFilePath")
    private val tempFilePath: String

    @SerializedName("size")
    private val size: Long

    @SerializedName("width")
    private var width: Int? = null

    @SerializedName("height")
    private var height: Int? = null

    @SerializedName("duration")
    private var duration: Double? = null

    @SerializedName("thumbTempFilePath")
    private var thumbTempFilePath: String?

    @SerializedName("orientation")
    private var orientation: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("bitrate")
    private var bitrate: Long? = null

    @SerializedName("fps")
    var fps: Float? = null

    init {
        this.tempFilePath = path
        // The id is computed only from the path argument, so size and thumbnail have no effect on
        // it.
        id = HashUtils.generate(path)
        this.size = size
        this.thumbTempFilePath = thumbTempFilePath
    }

    fun setBitrate(bitrate: Long?) {
        this.bitrate = bitrate
    }

    fun setDuration(duration: Double?) {
        this.duration = duration
    }

    fun setHeight(height: Int?) {
        this.height = height
    }

    fun setOrientation(orientation: String?) {
        this.orientation = orientation
    }

    fun setType(type: String?) {
        this.type = type
    }

    fun setWidth(width: Int?) {
        this.width = width
    }
}
