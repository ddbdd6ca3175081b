package com.renvozo.lib.videocache3.preload

/** How much of a video a preload fetches: a fixed byte count, as much as the MP4 analyzer asks for, or one period. */
enum class PreloadMode {
    FIXED,
    DYNAMIC,
    PERIOD,
}
