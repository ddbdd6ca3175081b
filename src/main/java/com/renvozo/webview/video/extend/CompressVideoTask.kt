/*
 * Calls VideoProcessor.compress on the caller's thread and resumes the continuation with its
 * Boolean result, or with any thrown exception as a failure.
 */
package com.renvozo.webview.video.extend

import com.renvozo.webview.protocol.video.CompressVideoParams
import kotlin.coroutines.Continuation

internal fun compressVideoTask(
    cont: Continuation<Boolean>,
    editorWrapper: VideoProcessor,
    compressVideoParams: CompressVideoParams,
    dstPath: String,
) {
    try {
        cont.resumeWith(Result.success(editorWrapper.compress(compressVideoParams, dstPath)))
    } catch (e: Exception) {
        cont.resumeWith(Result.failure(e))
    }
}
