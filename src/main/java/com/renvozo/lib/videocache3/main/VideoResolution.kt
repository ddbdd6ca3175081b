package com.renvozo.lib.videocache3.main

/**
 * A video resolution the cache can ask a source for; size is the short side in pixels, written
 * into the cache key as "r=size" for any resolution other than the default 720.
 */
enum class VideoResolution(val size: Int) {
    VIDEO_720(720)
}
