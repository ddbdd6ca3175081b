/*
 * Chooses which video URL to request from a source URL and optional dispatch data, preferring a
 * stream at the requested resolution and falling back step by step. The choosing is done by the
 * static pickUrl in the companion object and uses no instance state.
 */
package com.renvozo.lib.videocache3.dispatch

import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.lib.videocache3.util.FileNameGenerator

class DispatchControllerV2(
    private val fileNameGenerator: FileNameGenerator
) {

    private val hostErrorCountMap: LinkedHashMap<String, Int> by lazy {
        LinkedHashMap<String, Int>(4)
    }




    companion object UrlPicker {

        /**
         *
         * 当不需要调度时，传递给此接口的bean应该为空
         * @param sourceUrl 请求使用的url
         * @param bean 调度获取到的数据，可能为空
         * @param preferredVideoSize 优选
         */
        @JvmStatic
        fun pickUrl(sourceUrl: String, bean: VideoDataBean?, preferredVideoSize: VideoResolution): String {
            // The map is picked in this order: the h265 map if it has the preferred size key, then
            // the h264 map if it has it, then any non-null h265 map, then any non-null h264 map.
            // For example, with a preferred size of 720, an h265 map holding only "1080" and an
            // h264 map holding "720", the h264 map is chosen.
            val videoMap: Map<String, String>? = bean?.let { data ->
                when {
                    data.h265?.containsKey(preferredVideoSize.size.toString()) == true -> {
                        data.h265
                    }
                    data.h264?.containsKey(preferredVideoSize.size.toString()) == true -> {
                        data.h264
                    }
                    data.h265 != null -> {
                        data.h265
                    }
                    data.h264 != null -> {
                        data.h264
                    }
                    else -> {
                        null
                    }
                }
            }

            return if (videoMap == null) {
                if (VideoCacheLogger.isLogEnabled()) {
                    VideoCacheLogger.logDebug("video file map not found.")
                }
                sourceUrl
            } else {
                val videoUrlFound: String? = videoMap[preferredVideoSize.size.toString()]
                // If the chosen map lacks the preferred key, the first entry in that map's
                // iteration order is used. If the map is empty, sourceUrl is returned.
                videoUrlFound ?: videoMap.entries.firstOrNull()?.value ?: sourceUrl
            }
        }


    }
}
