/*
 * Forwards path unchanged to saveOutputToAlbum and suspends until it returns.
 */
package com.renvozo.picchi.foundation.debug.dokit

/**
 * 保存效果输出的协程
 */
internal suspend fun saveOutputCoroutine(path: String) {
    saveOutputToAlbum(path)
}
