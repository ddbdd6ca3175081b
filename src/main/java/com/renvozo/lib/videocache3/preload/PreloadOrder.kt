package com.renvozo.lib.videocache3.preload

/** Which pending preload runs next: the oldest (FIFO) or the newest (LIFO). */
enum class PreloadOrder {
    FIFO,
    LIFO,
}
