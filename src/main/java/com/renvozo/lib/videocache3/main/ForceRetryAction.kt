/*
 * Resubmits a retry callback's task through that callback's client and socket writer, ignoring the
 * client passed in.
 */
package com.renvozo.lib.videocache3.main

/**
 * 强制重试操作
 */
private class ForceRetryAction(
        private val callback: RetryFlowCallback,
) : (VideoSocketClient) -> Unit {

    override fun invoke(it: VideoSocketClient) {
        // One is taken off the callback client's request count before the task is processed again.
        callback.client.requestCount.decrementAndGet()
        callback.client.processRequest(callback.socketDataWriter, callback.task)
    }
}
