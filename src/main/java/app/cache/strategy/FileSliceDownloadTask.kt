/*
 * Downloads one byte range of a file slice and feeds it, chunk by chunk, to sliceDispatch. run()
 * either reuses a call and response that responseCache hands back for the same range or sends a
 * ranged GET, then checks the status code and streams the body through readResponseBody into
 * sliceDispatch.onDataWritten. Redirects and HTTP errors can restart the attempt within a retry
 * budget; other failures are passed to failFileRequest with a flag saying whether reconnecting
 * makes sense. Per-file statistics are looked up by sourceUrlFileName, and a counter of running
 * tasks is kept in the companion for log output. run() ends by removing the request from
 * sliceDispatch.
 */
package app.cache.strategy

import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.http.ReusableCall
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.slice.FileSliceImpl
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.ResponseCloser
import logcollect.CollectController
import logcollect.LogBuffer
import logcollect.TimeoutMonitor
import http.body.Call
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.URLDecoder
import kotlin.math.min

/**
 * Runnable for a single slice request; responseCache is nullable, and when it is null every
 * attempt goes over the network.
 */
data class FileSliceDownloadTask(
    val sliceDispatch: FileSliceImpl,
    val fileRequest: FileDownloadTask,
    val stateMonitor: StateMonitor,
    val responseCache: ReusableCall?
) :
    Runnable {

    companion object {
        /**
         * Number of run() calls currently between their increment and decrement, changed only
         * under a lock on Companion and read only for debug logs.
         */
        private var downloadCount: Int = 0

        /**
         * Adds readCount to the file's downloadedBytes statistic and, when a reporter exists, logs
         * overshoot past fileSize. Example: fileSize 1,000,000 and a total of 1,204,800 bytes
         * meets the 204800 threshold. With collection disabled, reportState is reset each time, so
         * every later chunk appends a line. With collection enabled, it is reset only when the
         * level is negative and not -1, so otherwise a single line is logged until reportState
         * changes.
         */
        private fun reportDownloadProgress(
            readCount: Int,
            offset: Long,
            costTime: Long,
            fileSize: Long,
            cacheKey: String
        ) {
            val statistic = StatisticManager.getStatistic(cacheKey)
            if (statistic != null) {
                statistic.downloadedBytes += readCount
                val downloadedBytes = statistic.downloadedBytes
                if (TimeoutMonitor.reporter != null) {
                    val downloadedSize = downloadedBytes.toLong()
                    // more than 200 KB downloaded beyond the expected file size
                    if (downloadedSize > fileSize && downloadedSize - fileSize >= 204800) {
                        if (CollectController.enabled) {
                            val level = LogBuffer.level
                            if (level != -1 && level < 0) {
                                TimeoutMonitor.reportState = 0
                            }
                        } else {
                            TimeoutMonitor.reportState = 0
                        }
                        if (TimeoutMonitor.reporter != null && TimeoutMonitor.reportState != 1) {
                            TimeoutMonitor.reportState = 1
                            LogBuffer.append("download size = $downloadedBytes , fileSize = $fileSize")
                        }
                    }
                }
            }
        }

        /**
         * Records CDN, range, content length, success and cache source for one attempt; when
         * response is null (failure path), headers are read from the request instead, which
         * normally carries only Range.
         */
        private fun reportResponseStats(
            url: String,
            cacheKey: String,
            request: Request,
            response: Response?,
            rangeStart: Long,
            rangeEnd: Long,
            startTime: Long,
            fromCache: Boolean
        ) {
            val statistic = StatisticManager.getStatistic(cacheKey)
            if (statistic != null) {
                val rangeString = StringBuilder()
                // Range is shown with an inclusive end, so rangeStart 0 and rangeEnd 1000 give
                // "(0-999)".
                rangeString.append("(").append(rangeStart).append("-").append(rangeEnd - 1L).append(')')
                val contentRange =
                    if (response != null) {
                        response.header("Content-Range")
                    } else {
                        request.header("Content-Range")
                    }
                val contentType =
                    if (response != null) {
                        response.header("Content-Type")
                    } else {
                        request.header("Content-Type")
                    }
                val contentLength =
                    if (response != null) {
                        response.header("Content-Length")
                    } else {
                        request.header("Content-Length")
                    }
                val responseCode = response?.code ?: 0
                val cdn =
                    if (response != null) {
                        response.header("CDN")
                    } else {
                        request.header("CDN")
                    }
                statistic.recordCdn(
                    System.currentTimeMillis() - startTime, url, cdn,
                    rangeStart.toInt(), responseCode
                )
                statistic.recordRange(
                    System.currentTimeMillis() - startTime, url, rangeString.toString(),
                    responseCode, contentLength?.toInt() ?: 0
                )
                if (!contentLength.isNullOrEmpty()) {
                    statistic.recordContentLength(contentLength.toInt())
                } else if (!contentRange.isNullOrEmpty()) {

                    var totalLength: Int
                    try {
                        val lastSlashIndex: Int = contentRange.lastIndexOf('/')
                        // A slash at index 0 or no slash at all also yields -1.
                        totalLength = if (lastSlashIndex > 0) contentRange.substring(
                            lastSlashIndex + 1
                        ).toInt() else -1
                    } catch (th: Exception) {
                        th.printStackTrace()
                        totalLength = -1
                    }
                    statistic.recordContentLength(totalLength)
                }
                if (responseCode == 200 || responseCode == 206) {
                    statistic.recordSuccess()
                }
                if (fromCache) {
                    // The recorded source code differs depending on whether a response existed for
                    // the cached attempt.
                    statistic.recordCacheSource(if (response != null) 3 else 4)
                }
            }
        }
    }

    /**
     * Copies the body into the slice starting at offset and returns the offset reached; any read
     * or write error is held in cause and rethrown only after the HTTP/1.1 cancel step below.
     */
    @Throws(Exception::class)
    private fun readResponseBody(
        input: InputStream,
        offset: Long,
        call: Call,
        response: Response,
        fileSize: Long
    ): Long {
        val fileRequest = this.fileRequest
        var readOffset = offset
        var count = 0
        val buffer = ByteArray(8192)
        val responseBody = response.body
        val contentLength = responseBody?.contentLength() ?: 0L
        val protocol = response.protocol
        var cause: Throwable? = null
        while (true) {
            try {
                val startTime = System.currentTimeMillis()
                // Each read is capped at the bytes left before fileRequest.position, so nothing
                // past the limit is consumed. Example: position 10,000 from offset 0 reads 8192,
                // then 1808. If offset already exceeds position the length is negative, read
                // throws, and that becomes cause.
                val readLen = input.read(buffer, 0, min(8192L, fileRequest.position - readOffset).toInt())
                count += readLen
                val costTime = System.currentTimeMillis() - startTime
                if (readLen > 0) {
                    // Progress is counted only when onDataWritten reports true; the offset
                    // advances either way.
                    val ret = sliceDispatch.onDataWritten(fileRequest, readOffset, buffer, readLen)
                    if (ret) {
                        reportDownloadProgress(
                            readLen,
                            readOffset,
                            costTime,
                            fileSize,
                            fileRequest.sourceUrlFileName
                        )
                    }
                    readOffset += readLen.toLong()
                }
                // The limit is checked before cancellation and end of stream, so a read that lands
                // exactly on position succeeds even if the stream then ends.
                if (readOffset >= fileRequest.position) {
                    VideoCacheLogger.logDebug("file request is touch limit $readOffset ${fileRequest.position}")
                    break
                } else if (fileRequest.isCancelled) {
                    VideoCacheLogger.logDebug("file request is stopped.")
                    break
                } else if (readLen == -1) {
                    cause = Exception("stream ended before slice limit $readOffset ${fileRequest.position}")
                    break
                }
            } catch (th: Throwable) {
                cause = th
                break
            }
        }

        // On HTTP/1.1, if more than 8192 body bytes remain unread, the call is cancelled instead
        // of leaving the rest pending. Example: contentLength 100,000 with 20,000 read leaves
        // 80,000, so the call is cancelled. An unknown length (-1) gives a negative remainder and
        // no cancel.
        if (protocol == Protocol.HTTP_1_1) {
            val remainLength = contentLength - count
            if (remainLength > 8192) {
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("file request call cancel $contentLength $count $remainLength")
                }
                call.cancel()
            }
        }
        if (cause != null) {
            throw cause
        }
        return readOffset
    }

    override fun run() {
        val rangeStart = fileRequest.rangeBegin
        val fileSize = fileRequest.fileSize
        val rangeEnd = fileRequest.rangeEnd
        var url: String = fileRequest.url
        // Nothing to fetch when the range starts at or beyond the file size.
        if (rangeStart >= fileSize) {
            sliceDispatch.removeFileRequest(fileRequest)
            return
        }
        // Loop control: retry is set only for a 302 or a handler-approved error while
        // ReConnectRetryCount + 1 < maxReConnectRetryCount. With the default 5, attempts run at
        // counts 0 to 4, and at count 4 the check fails, so at most five attempts are made.
        var ReConnectRetryCount = 0
        var maxReConnectRetryCount: Int = 5
        var needReConnect = false
        var retry = false
        var downloadedOffset = 0L
        var exception: Exception? = null
        synchronized(Companion) { downloadCount++ }
        VideoCacheLogger.logDebug("file request slice download start $rangeStart $rangeEnd $downloadCount ${fileRequest.url}")

        do {
            var callInfo: Pair<Call, Response>? = null
            // Cancellation of either the monitor or the request is checked before every attempt,
            // including retries.
            if (!stateMonitor.isCancelled() && !fileRequest.isCancelled) {
                var response: Response? = null
                var request: Request? = null
                retry = false
                var fromCache = false
                val startTime = System.currentTimeMillis()
                try {
                    // A non-null pair means this attempt uses the supplied call and response, and
                    // fromCache marks it for statistics.
                    callInfo = responseCache?.takeIfRangeMatches(rangeStart, rangeEnd)
                    fromCache = callInfo != null
                    val call: Call
                    if (callInfo != null) {
                        call = callInfo.first
                        request = call.request()
                        response = callInfo.second
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("file request download from cache ${fileRequest.url}")
                        }
                    } else {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("file request download from http ${fileRequest.url}")
                        }

                        val build = Request.Builder().apply {
                            url(url)
                            get()
                            // Range end is inclusive, so rangeEnd 2048 sends "bytes=0-2047".
                            header(
                                "Range",
                                """bytes=$rangeStart-${rangeEnd - 1L}"""
                            )
                        }
                        request = build.build()
                        call = FileDownloadHttpClient.newCall(request)
                        response = call.execute()
                    }
                    if (response != null) {
                        val code = response.code
                        // Stats are reported for every response, including error codes, before the
                        // code is acted on.
                        reportResponseStats(
                            url,
                            fileRequest.sourceUrlFileName,
                            request!!,
                            response,
                            rangeStart,
                            rangeEnd,
                            startTime,
                            fromCache
                        )
                        if (code != 200 && code != 206) {
                            if (code == 302) {
                                if (ReConnectRetryCount + 1 < maxReConnectRetryCount) {
                                    val strategy = CacheRegistry.config?.strategy
                                    if (strategy != null) {
                                        // For any other ordinal, or with no strategy, retry stays
                                        // false and the request is failed below.
                                        when (strategy.ordinal) {
                                            // switch the scheme to https
                                            0 -> {
                                                url = url.replace("http://", "https://")
                                                retry = true
                                                // Lowering the budget to 2 allows one retry. After
                                                // the first 302 the count is 1, and a second 302
                                                // fails 1 + 1 < 2, ending with "retry exceed max".
                                                maxReConnectRetryCount = 2
                                            }
                                            // follow the Location header
                                            1 -> {
                                                val location = response.header("Location")
                                                if (location != null) {
                                                    retry = true
                                                    // The Location value becomes the next request URL
                                                    // as it is.
                                                    url = location
                                                }
                                            }
                                        }
                                    }
                                    if (!retry) {
                                        exception = Exception("error status code = $code")
                                        needReConnect = false
                                    }
                                } else {
                                    exception = Exception("retry exceed max")
                                    // max redirect exceed.
                                    needReConnect = false
                                }
                            } else if (ReConnectRetryCount + 1 < maxReConnectRetryCount) {

                                // sliceDispatch decides whether this status is retryable. A retry
                                // restores fileRequest.url, dropping any earlier https or Location
                                // rewrite.
                                retry = sliceDispatch.handleHttpError(code, fileRequest)
                                if (!retry) {
                                    exception = Exception("error status code = $code")
                                    // 严重错误
                                    needReConnect = false
                                } else {
                                    url = fileRequest.url
                                }
                            } else { // max connect exceed.
                                exception = Exception("retry exceed max")
                                needReConnect = false
                            }
                        } else {
                            val stream = response.body?.byteStream()
                            if (stream != null) {
                                // downloadedOffset is used only in the completion log.
                                downloadedOffset = readResponseBody(
                                    stream,
                                    rangeStart,
                                    call,
                                    response,
                                    fileSize
                                )
                            } else {
                                exception = Exception("error input stream")
                                // A success code without a body stream is treated as a
                                // reconnectable failure.
                                needReConnect = true
                            }
                        }
                    }
                } catch (th: Exception) {
                    val exception2 = th
                    // Any exception, including errors rethrown from readResponseBody, marks the
                    // failure as reconnectable and does not retry within this loop, because retry
                    // was reset to false at the start of the attempt.
                    needReConnect = true
                    VideoCacheLogger.logInfoException("FileSliceDownloadTask", th)
                    if (exception2 is SocketTimeoutException) {
                        TimeoutMonitor.onSocketTimeout()
                    }
                    StatisticManager.getStatistic(fileRequest.sourceUrlFileName)
                        ?.recordError(rangeStart.toInt(), th.toString())
                    exception = exception2
                    val req = request
                    if (req != null) {
                        // request is null if the failure happened before it was built or taken
                        // from the cached call; then no response stats are written.
                        reportResponseStats(
                            url,
                            fileRequest.sourceUrlFileName,
                            req,
                            null,
                            rangeStart,
                            rangeEnd,
                            startTime,
                            fromCache
                        )
                    }
                } finally {
                    if (response != null) {
                        // The response from each attempt is closed, cached ones included, before
                        // the next attempt or exit.
                        ResponseCloser.closeQuietly(response)
                    }
                }
                if (retry) {
                    // Only attempts that asked for a retry consume the budget checked by the loop
                    // condition.
                    ReConnectRetryCount++
                }
            } else {
                VideoCacheLogger.logInfo("DownloadTask is interrupted.")
                sliceDispatch.removeFileRequest(fileRequest)
                break
            }

        } while (retry && ReConnectRetryCount <= maxReConnectRetryCount)
        if (exception != null) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("download canRetry = $needReConnect, exception = $exception")
            }
            // needReConnect is false for status or retry-limit failures and true for exceptions or
            // a missing stream, letting sliceDispatch decide whether to schedule the request
            // again.
            sliceDispatch.failFileRequest(fileRequest, exception, needReConnect);
        }
        synchronized(Companion) { downloadCount-- }
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("file request slice download complete $rangeStart $downloadedOffset $rangeEnd $downloadCount ${fileRequest.url}")
        }
        // This runs on the interrupted path as well, after the removal done inside the loop.
        sliceDispatch.removeFileRequest(fileRequest)
    }
}
