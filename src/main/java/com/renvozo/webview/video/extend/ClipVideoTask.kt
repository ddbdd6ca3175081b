/*
 * Calls VideoProcessor.trim on the caller's thread and resumes the continuation with its Boolean
 * result, or with any thrown exception as a failure.
 */
package com.renvozo.webview.video.extend

import kotlin.coroutines.Continuation

internal fun clipVideoTask(
    cont: Continuation<Boolean>,
    editorWrapper: VideoProcessor,
    path: String,
    start: Double,
    end: Double,
    dstPath: String
) {
    try {
        cont.resumeWith(Result.success(editorWrapper.trim(path, start, end, dstPath)))
    } catch (e: Exception) {
        cont.resumeWith(Result.failure(e))
    }
}
