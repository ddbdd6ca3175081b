/*
 * Forwards path to saveOutputToAlbum exactly as saveOutputCoroutine does, adding nothing.
 */
package com.renvozo.picchi.foundation.debug.dokit

/**
 * 保存输出的协程
 */
internal suspend fun saveOutputRetryCoroutine(path: String) {
    saveOutputToAlbum(path)
}
