/*
 * Streams a video byte range from the network straight into the CacheFileAccess on a background
 * thread, with no cache lookup, while the calling thread marks the step complete and forwards to
 * the next chain at once. The worker sends a Range request, follows 302 redirects, and asks a
 * DispatchBridge for a fresh URL on a 403. It writes 200 and 206 bodies at their absolute byte
 * positions. Every response is reported to StatisticManager through reportResponse, and exceptions
 * go to handleException. At the end the worker reports any error through the bridge, then either
 * calls onStart after a failure, or closes the writer and calls onComplete.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import bridge.DispatchBridge
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import com.renvozo.lib.videocache3.util.GlideImageLoader
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.HttpResponseUtils
import com.renvozo.lib.videocache3.util.ResponseCloser
import app.videocache.CacheFileAccess
import app.videocache.ConditionalCacheFlow
import app.videocache.FlowCallback
import app.videocache.FlowTask
import java.net.SocketTimeoutException
import logcollect.TimeoutMonitor
import okhttp3.Request
import okhttp3.Response

class WithoutCacheChain(
        context: Context,
        lifecycle: ConditionalCacheFlow,
        fileNameGenerator: GlideImageLoader
) : BaseChain(context, lifecycle, fileNameGenerator) {
    companion object {
        // 从response中获得一些信息，用于统计
        private fun reportResponse(
                playUrl: String,
                sourceUrl: String,
                request: Request,
                response: Response,
                start: Long,
                end: Long,
                beforeTime: Long
        ) {
            // Nothing is recorded when no statistic exists for sourceUrl. The range label is
            // inclusive, so start 0 and end 1024 give "(0-1023)".
            StatisticManager.getStatistic(sourceUrl)?.apply {
                val range = "($start-${end - 1})"
                val rangeHeader = response.header("Content-Range")
                val contentLength = response.header("Content-Length")
                val responseCode = response.code

                val playIP = response.header("CDN")
                // Elapsed time counts from beforeTime, which is taken once before the retry loop,
                // so a retried request includes the time of earlier attempts.
                this.recordResponse(System.currentTimeMillis() - beforeTime, playUrl, playIP, start.toInt(), responseCode)
                this.recordRange(System.currentTimeMillis() - beforeTime, playUrl, range, responseCode, contentLength?.toInt()
                        ?: 0)
                // Content-Length wins. The length is derived from Content-Range only when
                // Content-Length is missing or empty, and with neither header no length is
                // recorded.
                when {
                    !contentLength.isNullOrEmpty() -> this.recordLength(contentLength.toInt())
                    !rangeHeader.isNullOrEmpty() -> this.recordLength(HttpResponseUtils.getContentLength(response, false))
                }
                // 这里保守一点，判定成功的条件只有200和206才算
                if (responseCode == 200 || responseCode == 206)
                    this.recordSuccess()
                // State 5 is set whatever the response code was.
                this.setState(5)
            }
        }

        private fun saveVideoInfo(writer: CacheFileAccess, response: Response, flowTask: FlowTask) {
            // 处理视频信息
            if (writer.isComplete()) {
                return
            }
            val contentLength = HttpResponseUtils.getContentLength(response, false)
            // let also runs when Content-Type is absent, so a null content type goes into the
            // bean.
            response.header("Content-Type").let { contentType ->
                HttpResponseUtils.writeResponseHeader(
                        writer,
                        flowTask,
                        LastVideoInfoBean(flowTask.sourceUrlFileName, contentLength, contentType, flowTask.sourceUrlFileName)
                )

            }

        }
    }

    override fun getName(): String {
        return "WithoutCacheChain"
    }

    override fun process(
            params: ChainParams,
            socketDataWriter: CacheFileAccess,
            callback: FlowCallback
    ) {
        super.process(params, socketDataWriter, callback)
        this.lifecycle.startChain(this)
        if (isInterrupted) {
            this.lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        // 无缓存模式不支持preload
        if (params.flowTask.hasPreLoadConfig()) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("NoCacheFlow does not support preload")
            }
            this.lifecycle.completeChain(this)
            callback.onComplete()
            return
        } else {// no-preload download
            // The block below runs on another thread, so completeChain and next.process further
            // down do not wait for the download.
            GlobalThreadUtils.execute {
                val flowTask = params.flowTask
                val playUrl = params.videoUrl
                val sourceUrl = flowTask.sourceUrlFileName
                val requestTask = flowTask.httpGetRequest
                // 已经下载的就不下载了
                val start = if (socketDataWriter.length() > requestTask.fallbackLength) {
                    socketDataWriter.length()
                } else {
                    requestTask.fallbackLength
                }
                val end = requestTask.rangeEnd
                val beforeTime = System.currentTimeMillis()
                // The !! throws here, before the loop and outside its try, when realPlayUrl is
                // null.
                var url = playUrl.realPlayUrl!!
                VideoCacheLogger.logDebug("nocache request slice download start $start $end $url")
                var hasError = false
                var response: Response? = null
                var complete = false
                // One limit serves both 302 and 403 handling. Each pass increments time, and the
                // loop repeats while time <= limit, so the default of 5 allows at most 6 passes.
                var maxRetry403Time = 5
                var time = 0
                do {
                    time++
                    try {
                        val requestBuilder = Request.Builder()
                        requestBuilder.url(url)
                        requestBuilder.get()
                        // An end of 0, or an end not past start, leaves the range open: start 500
                        // with end 0 gives "bytes=500-", while end 2000 gives "bytes=500-2000".
                        requestBuilder.addHeader("Range", "bytes=$start-${if (end > start) end else ""}")
                        val request = requestBuilder.build()
                        response = FileDownloadHttpClient.newCall(request).execute()
                        val responseCode = response.code
                        // Reporting happens before the code is checked, so redirects and 403s are
                        // recorded too.
                        reportResponse(url, sourceUrl, request, response, start, end, beforeTime)
                        if (responseCode == 200 || responseCode == 206) {
                            // 保存视频头部信息
                            saveVideoInfo(socketDataWriter, response, flowTask)
                            val body = response.body?.byteStream()
                            var hasException = false
                            var readLength = 0
                            if (body != null) {
                                val bytes = ByteArray(8192)
                                var position = start
                                // A 200 carries the whole body, so its first start bytes are read
                                // and dropped.
                                var skip = if (responseCode == 200) start else 0L
                                do {
                                    // While skipping, each read is capped at the bytes still to
                                    // skip, so no byte past start is dropped. A skip of 10000
                                    // reads 8192 bytes, then at most 1808.
                                    readLength = body.read(bytes, 0, if (skip > 0) minOf(skip, 8192L).toInt() else 8192)
                                    if (readLength == -1) {
                                        break
                                    }
                                    if (skip > 0) {
                                        skip -= readLength
                                        continue
                                    }
                                    try {
                                        // Each chunk is written at its absolute offset, then seek
                                        // moves the writer to the new end.
                                        socketDataWriter.write(position, bytes, readLength)
                                        position += readLength
                                        socketDataWriter.seek(position)
                                    } catch (e: Exception) {
                                        hasException = true
                                        if (VideoCacheLogger.isLoggable()) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // A write failure stops reading, and only chunks written
                                    // without an exception add to bytesRead.
                                    if (hasException) {
                                        break
                                    } else
                                        StatisticManager.getStatistic(sourceUrl)
                                            ?.apply { this.bytesRead += readLength }

                                    if (readLength == -1) {
                                        break
                                    }
                                } while (true)
                                // complete is true when the body was read to its end with no write
                                // error. A null body leaves both complete and hasError false.
                                complete = !hasException
                                if (hasException) {
                                    hasError = true
                                }
                            }
                            // Any 200 or 206 ends the retry loop, whether or not the body was
                            // fully written.
                            break
                        } else if (responseCode == 302) {
                            val redirectUrl = HttpResponseUtils.resolveRedirectUrl(url, response)
                            // A 302 without a resolvable redirect target ends the download with an
                            // error; otherwise the next pass requests the redirect URL.
                            if (redirectUrl == null) {
                                hasError = true
                                break
                            }
                            url = redirectUrl
                            val strategy = CacheRegistry.config?.strategy
                            // Under REPLACE_HTTPS the limit drops to 2, which also limits later
                            // 403 refreshes. A redirect on the third pass sets hasError, and the
                            // loop then exits.
                            if (strategy === HttpMovedRetryStrategy.REPLACE_HTTPS) {
                                maxRetry403Time = 2
                            }
                            if (time > maxRetry403Time) {
                                hasError = true
                            }
                        } else if (responseCode == 403 && time < maxRetry403Time) {
                            // 403 refresh is tried only while time is below the limit. If bridge
                            // is not a DispatchBridge or refreshUrl returns null, the download
                            // ends with an error.
                            val newUrl = (bridge as? DispatchBridge)?.let {
                                playUrl.refreshUrl(it)
                            }
                            if (newUrl == null) {
                                hasError = true
                                break
                            }
                            VideoCacheLogger.logVerbose("refresh new url is:$newUrl")
                            url = newUrl
                        } else {
                            // Covers every other code, and also a 403 that arrives once time has
                            // reached the limit.
                            hasError = true
                            break
                        }
                    } catch (ignored: Exception) {
                        // Any exception ends the loop, including an IOException from body.read,
                        // since only write errors are caught inside.
                        handleException(sourceUrl, start, ignored)
                        hasError = true
                        break
                    } finally {
                        // Runs on every exit from the try, including break, so each attempt's
                        // response is closed before the next request.
                        if (response != null)
                            ResponseCloser.closeQuietly(response)
                    }
                    if (complete) {
                        break
                    }
                } while (time <= maxRetry403Time)
                VideoCacheLogger.logDebug("nocache request slice download complete $complete")
                // The error goes to the bridge that supplies refreshed URLs, which for
                // NoDispatchChain sets its flag to stop later process calls.
                if (hasError && bridge is DispatchBridge) {
                    playUrl.reportError(bridge as DispatchBridge, Exception("nocache download error"))
                }
                // A failure calls onStart and leaves the writer open. A success, or a 200/206
                // response with a null body, closes the writer and calls onComplete.
                if (hasError && !complete) {
                    callback.onStart()
                } else {
                    socketDataWriter.close()
                    callback.onComplete()
                }
            }
            // Runs right after the worker is scheduled, so the next step receives the writer while
            // it may still be filling.
            this.lifecycle.completeChain(this)
            this.next?.process(params, socketDataWriter, callback)
        }
    }

    /**
     * Logs the exception, signals TimeoutMonitor on socket timeouts, and records the error with
     * start as an Int in the statistic for sourceUrl when one exists.
     */
    private fun handleException(sourceUrl: String, start: Long, exception: Exception) {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logInfoException("NoChacheHandle Exception", exception)
        }
        if (exception is SocketTimeoutException) {
            TimeoutMonitor.onSocketTimeout()
        }
        StatisticManager.getStatistic(sourceUrl)?.apply {
            recordError(start.toInt(), exception.toString())
        }
        if (VideoCacheLogger.isLoggable()) {
            exception.printStackTrace()
        }
    }
}
