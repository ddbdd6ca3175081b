/*
 * Describes one cached byte range from start to end; Gson serializes only start and end, since the
 * other fields are transient. limit marks how far the piece may extend, and a negative limit means
 * it is discarded. Raising attachTaskCount records attach timing, which isFrequently reads.
 * shutdown cancels the attached download task and discards the piece.
 */
package com.renvozo.lib.videocache3.cache

import androidx.annotation.Keep
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import app.cache.strategy.FileDownloadTask

@Keep
class FileSlicePiece(
    var start: Long = 0,
    var end: Long = 0,
    // 主要是用来标记丢弃的切片
    @Transient var limit: Long,
    // don`t serialize. 任务相关
    @Transient var fileRequest: FileDownloadTask? = null,
) {

    @Transient
    var attachTaskCount: Int = 0
        set(value) {
            if (value > field) {
                updateRecentAttachTime()
            }
            field = value
        }

    @Transient
    private var recentAttachCount: Int = 0

    @Transient
    private var lastAttachTime: Long = 0L

    fun isDiscard() = limit < 0

    fun discard() {
        limit = -1
    }

    private fun updateRecentAttachTime() {
        val currentTime = System.currentTimeMillis()
        val countTime = currentTime - lastAttachTime
        lastAttachTime = currentTime
        // A gap over 5 s restarts the count at 1. Example: attaches at 0, 2, 4 and 6 s give a
        // count of 4, so isFrequently is true until 11 s.
        recentAttachCount = if (countTime > 5 * 1000) {
            1
        } else {
            recentAttachCount + 1
        }
        VideoCacheLogger.logDebug("updateRecentAttachTime $recentAttachCount $countTime")
    }

    fun isFrequently(): Boolean {
        return if (System.currentTimeMillis() - lastAttachTime > 5 * 1000L) {
            // 超过5秒没有附加
            false
        } else {
            // 每次间隔不超过5秒且连续附加超过3次视为频繁
            recentAttachCount > 3
        }
    }

    fun shutdown() {
        if (isFrequently()) {
            VideoCacheLogger.logDebug("FileSlicePiece Frequently but shutdown")
        }
        fileRequest?.cancelled = true
        discard()
    }

    fun size(): Long {
        return end - start
    }

    override fun toString(): String {
        return "{start:$start,end:$end}"
    }
}
