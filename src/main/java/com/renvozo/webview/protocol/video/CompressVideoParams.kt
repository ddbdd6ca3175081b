package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * Parameters of compressVideo: the source, and the wanted quality ("high", "medium", "low") or
 * resolution (the scale of the output size, 1 = the source size), frame rate and bitrate (0 =
 * chosen from the size).
 */
class CompressVideoParams : UnProguard {
    @SerializedName("src")
    var src: String = ""

    @SerializedName("quality")
    var quality: String? = null

    @SerializedName("resolution")
    var resolution: Float = 1f

    @SerializedName("fps")
    var fps: Float = 30f

    @SerializedName("bitrate")
    var bitrate: Long = 0
}
