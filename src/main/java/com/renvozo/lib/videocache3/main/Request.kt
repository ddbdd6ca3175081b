/*
 * Request wraps a Builder holding the source URL, preferred resolution, cache flag and listener,
 * and exposes two resolution lists that both contain only VIDEO_720.
 */
package com.renvozo.lib.videocache3.main

import app.preload.PreloadParams

class Request(val builder: Builder) {

    /**
     * 支持的视频分辨率列表
     */
    val supportVideoResolutionList: List<VideoResolution> by lazy {
        // Built once on first access.
        listOf(VideoResolution.VIDEO_720)
    }

    /**
     * 所有支持的视频分辨率列表
     */
    val allSupportVideoResolutionList: List<VideoResolution> by lazy {
        listOf(VideoResolution.VIDEO_720)
    }

    companion object {

    }

    class Builder(sourceUrl: String) {

        val sourceUrl: String = sourceUrl

        /**
         * 指定视频分辨率，默认为720
         */
        var preferVideoResolution: VideoResolution = VideoResolution.VIDEO_720
            /**
             * The setter is private, so code outside Builder sees VIDEO_720 here, true for
             * cacheEnabled and null for listener.
             */
            private set

        /**
         * 是否具有本地缓存功能，默认为true
         */
        var cacheEnabled = true
            private set

        var listener: PreloadParams? = null
            private set
    }
}
