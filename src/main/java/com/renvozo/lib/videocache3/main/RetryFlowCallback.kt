/*
 * Re-dispatches a retry callback's task to the uncached flow; if that dispatch throws, the
 * callback's onComplete ends the request.
 */
package com.renvozo.lib.videocache3.main

/**
 * 强制重试：不走缓存重新分发任务，失败则结束回调
 */
internal fun VideoSocketClient.forceRetry(retryFlowCallback: VideoSocketClient.RetryFlowCallback) {
    try {
        dispatchToFlow(retryFlowCallback.socketDataWriter, retryFlowCallback.task, retryFlowCallback, false)
    } catch (e: Exception) {
        retryFlowCallback.onComplete()
    }
}
