/*
 * Merges the callbacks of several sub-downloads into one start/finish pair on the
 * PeriodPreloader's listener, and locks on the preloader instance to do it. A shared IntRef counts
 * the sub-requests still running. The first onStart is forwarded, every onProgress is forwarded,
 * and onFinish is forwarded only when the count reaches zero.
 */
package com.renvozo.lib.videocache3.main

import kotlin.jvm.internal.Ref

internal class PeriodDownloadListener(
    private val preloader: PeriodPreloader,
    private val pendingCount: Ref.IntRef
) : TransferListener {
    /**
     * -1 means no onStart has arrived yet; the first onStart sets it to 0, so the outer start
     * fires once even though every sub-request calls onStart on this shared listener.
     */
    private var downloadedBytes: Long = -1
    override fun onStart() {
        synchronized(preloader) {
            if (downloadedBytes < 0) {
                downloadedBytes = 0
                preloader.listener?.onStart()
            }
        }
    }

    override fun onProgress(downloadSize: Int, startOffset: Long, period: Long, totalSize: Long) {
        synchronized(preloader) { downloadedBytes += downloadSize }
        preloader.listener?.onProgress(downloadSize, startOffset, period, totalSize)
    }

    override fun onFinish() {
        synchronized(preloader) {
            // The decrement and the zero check run under the same lock. With a starting count of
            // 3, only the third finish sees zero and notifies the caller.
            pendingCount.element--
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("period preload complete one, total=${pendingCount.element} $downloadedBytes")
            }
            if (pendingCount.element == 0) {
                preloader.listener?.onFinish()
            }
        }
    }
}
