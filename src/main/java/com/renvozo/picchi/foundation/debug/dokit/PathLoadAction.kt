/*
 * Returns a callback that, for each received path, launches a coroutine on the given scope to save
 * it to the album.
 */
package com.renvozo.picchi.foundation.debug.dokit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 收到输出路径后，启动协程调用 saveOutputToAlbum。
 */
internal fun pathLoadAction(scope: CoroutineScope): (String) -> Unit = { path ->
    scope.launch {
        saveOutputToAlbum(path)
    }
}
