/*
 * Callbacks a transfer reports: its start, progress samples and finish.
 */
package com.renvozo.lib.videocache3.main

interface TransferListener {
    fun onFinish()
    fun onStart()
    fun onProgress(startTime: Int, downloadTimeMs: Long, bitrate: Long, dataSource: Long)
}
