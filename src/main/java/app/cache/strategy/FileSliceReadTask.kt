/*
 * Runs a polling loop that reads the cache file's current length and asks fileSliceDispatch how
 * many bytes are readable there. Each positive count goes to fileStreamOperation. The loop sleeps
 * while nothing is ready and stops on end of file, download failure, cancellation through
 * stateMonitor, or an exception. The finally block always calls fileSliceDispatch.b and then fires
 * exactly one callback: onStart after a download failure, onComplete otherwise. Exceptions
 * gathered by notifyDownloadError form the message of the error reported to a DispatchBridge.
 */
package app.cache.strategy

import android.util.Log
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.source.PlaybackUrl
import bridge.Bridge
import bridge.DispatchBridge
import com.renvozo.lib.videocache3.chain.d_2
import com.renvozo.lib.videocache3.main.h_2
import com.renvozo.lib.videocache3.slice.a_2
import com.renvozo.lib.videocache3.statistic.StatisticManager
import logcollect.TimeoutMonitor
import java.net.SocketException

/**
 * Reads the video file from the position already written to [socketDataWriter] and hands each
 * readable range to [fileStreamOperation]; on a download error the [callback] is notified instead
 * of completing.
 */
data class FileSliceReadTask(
    val socketDataWriter: CacheFileAccess,
    val fileStreamOperation: d_2,
    val stateMonitor: StateMonitor,
    val fileSliceDispatch: a_2,
    val videoUrl: PlaybackUrl,
    val sourceUrlFileName: String,
    val fileSize: Long,
    val rangeBegin: Long,
    val rangeEnd: Long,
    val bridge: Bridge?,
    val callback: FlowCallback
) : Runnable {

    /**
     * Socket request retry count
     */
    var retryCount = 0

    val exceptions = ArrayList<Exception>()
    /**
     * Returns an empty string when nothing was recorded; otherwise it returns the list's text,
     * taken under the same lock that notifyDownloadError adds under.
     */
    fun describeExceptions(): String {
        synchronized(exceptions) {
            if (exceptions.isNotEmpty()) {
                return exceptions.toString()
            }
        }
        return ""
    }

    /**
     * With retry allowed, retryCount goes up by one; otherwise it jumps to 3 whatever it was
     * before, so a count of 1 becomes 3.
     */
    fun notifyDownloadError(exception: Exception, retry: Boolean) {
        h_2.c("FileSliceReadTask", "cacheFlow notifyDownloadError canRetry = $retry")
        synchronized(exceptions) {
            exceptions.add(exception)
        }
        if (retry) {
            retryCount++
        } else {
            // No retry allowed: mark the retries as used up
            retryCount = 3
        }
    }


    override fun run() {
        if (h_2.e()) {
            h_2.c("FileSliceReadTask", "FileSliceReadTask#" + Thread.currentThread().name + "-" + Thread.currentThread().id + " start rangeBegin=" + socketDataWriter.length() + ",rangeEnd=" + rangeEnd + ",fileSize=" + fileSize)
        }

        // Stage 1 is recorded here, stage 2 at the first positive count and stage 3 in finally, so
        // stage 2 is missing when no data ever arrived.
        reportReadStage(1, sourceUrlFileName)
        var downloadError = false
        var startTimeout = true
        try {
            while (!stateMonitor.isCancelled()) {
                val readLen: Int

                // The position comes from the writer's length on every pass, not from a local
                // counter, so the loop follows whatever socketDataWriter holds at that moment.
                val readPosition = socketDataWriter.length()
                readLen = fileSliceDispatch.a(this, readPosition, fileSize)
                when (readLen) {
                    // End of file
                    -1 -> {
                        h_2.g("cacheFlow query position $readPosition  fileSize = $fileSize EOF !")
                        break
                    }
                    // Download failed
                    -3 -> {
                        downloadError = true
                        h_2.g("cacheFlow query position $readPosition  download error !")
                        break
                    }
                    // Data not available yet
                    -2 -> {
                        // Waits without any time limit; only cancellation, an exception or another
                        // result code ends the polling.
                        Thread.sleep(50)
                    }
                    else -> {
                        // The timeout on socketDataWriter is cancelled once, at the first positive
                        // count; the catch and finally blocks cancel it only if that never
                        // happened.
                        if (startTimeout) {
                            reportReadStage(2, sourceUrlFileName)
                            startTimeout = false//only execute onetime
                            TimeoutMonitor.cancelTimeout(socketDataWriter)
                        }
                        fileStreamOperation.l(socketDataWriter, readPosition, readLen)
                    }
                }
            }
        } catch (e: Exception) {
            if (startTimeout && e is SocketException) {
                startTimeout = false
                TimeoutMonitor.cancelTimeout(socketDataWriter)
            }
            if (e !is SocketException && StatisticManager.a(sourceUrlFileName) != null) {
                val stackTrace = Log.getStackTraceString(e)
                // Trimmed stack trace; it is not recorded any further
                val exceptionReport = stackTrace.substring(0, kotlin.math.min(stackTrace.length, 350))
            }
            h_2.d(e)
        } finally {
            reportReadStage(3, sourceUrlFileName)
            h_2.c("FileSliceReadTask", "cacheFlow closed position = " + socketDataWriter.length())

            if (startTimeout) {
                TimeoutMonitor.cancelTimeout(socketDataWriter)
            }
            fileSliceDispatch.b(this)

            // An exception or a cancellation leaves downloadError false, so it closes the writer
            // and reports onComplete. Only a -3 result reports onStart and leaves socketDataWriter
            // open.
            if (downloadError) {
                if (bridge is DispatchBridge) {
                    videoUrl.reportError(bridge, Exception(describeExceptions()))
                }
                callback.onStart()
            } else {
                socketDataWriter.close()
                callback.onComplete()
            }
        }
    }

    companion object {
        /**
         * Records the read stage on the statistics entry of [sourceUrlFileName], if there is one.
         */
        @JvmStatic
        fun reportReadStage(stage: Int, sourceUrlFileName: String) {
            // Does nothing when no statistics entry exists for this file name.
            val entryinfo = StatisticManager.a(sourceUrlFileName)
            if (entryinfo == null) return
            entryinfo.recordStage(stage, "read")
        }

    }
}
