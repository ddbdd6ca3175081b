/*
 * Parses a JSON string into a source URL plus optional codec maps, where the JSON keys "264" and
 * "265" fill h264 and h265.
 */
package com.renvozo.lib.videocache3.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.main.VideoCacheLogger

/**
 * @sourceUrl: 源链接
 */
@Keep
data class VideoDataBean(
    val sourceUrl: String,
    @SerializedName("264")
    val h264:Map<String,String>? = null,
    @SerializedName("265")
    val h265:Map<String,String>? = null,
){
    companion object{
        @JvmStatic
        fun parse(videoData:String):VideoDataBean? {
            // Any parse exception is swallowed and returned as null, with debug logging only when
            // the logger allows it, so callers must handle null.
            try {
                return GsonFactory.gson.fromJson(videoData, VideoDataBean::class.java)
            } catch (e: Exception) {
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebugException("videoDataBean parse err", e)
                }
                return null
            }
        }
    }
}
