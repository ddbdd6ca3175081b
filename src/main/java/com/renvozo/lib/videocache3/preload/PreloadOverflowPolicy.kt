package com.renvozo.lib.videocache3.preload

/** What happens to a preload submitted while one is running: it waits in line, or it is rejected. */
enum class PreloadOverflowPolicy {
    WAIT,
    REJECT,
}
