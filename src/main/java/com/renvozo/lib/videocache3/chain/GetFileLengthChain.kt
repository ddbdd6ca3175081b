/*
 * Probes a remote video the first time it is played, to learn its length, MIME type and final URL,
 * then writes the response header to the player and passes control to the next chain. When no
 * stored video info exists, a HEAD request or a ranged GET runs inside a retry loop that reacts to
 * 200/206, 302, 403 and 416 and to thrown errors. A successful ranged GET is kept open as a
 * ReusableCall in params.httpResponseCache, so a later chain can reuse the bytes already
 * requested. When info is already stored, its values are written to the player without any network
 * call.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.preload.PreloadTimer
import app.preload.RedirectConfig
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.bridge.DispatchBridge
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.http.ReusableCall
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import com.renvozo.lib.videocache3.util.GlideImageLoader
import com.renvozo.lib.videocache3.util.HttpResponseUtils
import com.renvozo.lib.videocache3.util.ResponseCloser
import http.body.HttpRequest2
import http.body.HttpResponse
import logcollect.TimeoutMonitor
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URLDecoder

/**
 * 通过HTTP HEAD获取文件信息
 */
class GetFileLengthChain(context: Context, lifecycle: VideoCacheFlow, fileNameGenerator: GlideImageLoader) :
    BaseChain(context, lifecycle, fileNameGenerator) {

    override fun getChainName(): String {
        return "GetFileLengthChain"
    }

    /**
     * The stored info keyed by file name decides the path: none means a network probe, otherwise
     * the stored mime and length are reused; either way, unless interrupted or failing, the next
     * chain runs afterwards.
     */
    override fun handleRequest(params: ChainParams, socketDataWriter: CacheFileAccess, callback: FlowCallback) {
        lifecycle.startChain(this)
        // An interrupted chain finishes here with onComplete and never reaches the next chain.
        if (isInterrupted) {
            // 已经被打断
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        val videoUrl = params.videoUrl
        val videoInfoCache = params.videoInfoCache
        val fileTask = params.flowTask
        // realPlayUrl must already be set; a null value throws here before any request is made.
        val playUrl = videoUrl.realPlayUrl!!
        var fileName = fileNameGenerator.extractFileName(playUrl)
        val fileNameKey = fileTask.sourceUrlFileName

        // A null result means nothing has been saved for this file name yet, so the network probe
        // below is required.
        var baseInfo = videoInfoCache.loadLastVideoInfo(context, fileName)
        val initFirst = baseInfo == null
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("FileUrlRequestChain. initFirst=$initFirst , play url =$playUrl")
        }

        var lastCacheResponse: ReusableCall? = null
        var lastCacheHttpResponse: HttpResponse? = null

        if (initFirst) {
            //必定拿到baseInfo，才继续
            var headRequestUrl = playUrl
            var nextFetchUrl = playUrl
            var responseCode = -1
            var rangeFrom = 0L
            // The default GET window is 1024*1024*3/2 = 1572864 bytes, sent as "bytes=0-1572863".
            var rangeTo = 1024L * 1024L * 3 / 2
            val startRequestTime = System.currentTimeMillis()

            // The parity of the last preload timestamp picks the first request type: an even value
            // starts with HEAD, an odd one with a ranged GET.
            var isHeadRequest = PreloadTimer.lastTimestamp and 1L == 0L
            val canPreload = fileTask.hasPreLoadConfig()
            val cacheConfig = fileTask.httpGetRequest
            if (canPreload) {
                //预加载从0开始加载
                rangeFrom = 0L
            } else {
                rangeFrom = cacheConfig.startOffset
            }

            // A positive preloadSize replaces the default window end, e.g. 500000 gives
            // "bytes=0-499999".
            if (canPreload && cacheConfig.preloadSize > 0) {
                rangeTo = cacheConfig.preloadSize
            }

            // retryTimes is a cap compared with retryCount, which counts every earlier retry; each
            // branch below may lower or raise the cap for the attempts that follow.
            var retryTimes = 5
            var retryCount = 0
            // Because any nonzero start offset forces HEAD, a ranged GET here always starts at
            // byte 0.
            if (rangeFrom > 0) {
                // 起始偏移大于0时使用HEAD请求
                isHeadRequest = true
            }
            var isHeadRetry = false
            var retry = false
            var lastRealPlayUrl = playUrl
            var result: HeadRequestResult? = null

            httpRetry@ do {
                val builder = HttpRequest2.HttpRequestBuilder()
                if (isHeadRequest) {
                    builder
                        .url(headRequestUrl)
                        .method("HEAD", null)
                } else {
                    // Range ends are inclusive, so one is subtracted from the exclusive rangeTo.
                    val rangeHeaderValue = "bytes=${rangeFrom}-${rangeTo - 1}"
                    builder
                        .url(headRequestUrl)
                        .get()
                        .addHeader("Range", rangeHeaderValue)
                }

                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logVerbose("openNewConnection url:$headRequestUrl headRequest:$isHeadRequest")
                }

                var response: HttpResponse? = null
                try {
                    val request = HttpRequest2(builder)
                    val call = FileDownloadHttpClient.newCall(request)
                    response = call.execute()
                    lastRealPlayUrl = playUrl
                    responseCode = response.code
                    val costTimeMillis = System.currentTimeMillis() - startRequestTime
                    val stageName = if (isHeadRequest) {
                        "head"
                    } else {
                        "h:${rangeFrom}-${rangeTo - 1}"
                    }

                    //计算最终用于统计任务信息
                    val contentLength = HttpResponseUtils.getContentLength(response, isHeadRequest)
                    // The statistic is looked up by the source file name, so several attempts add
                    // their records to one task entry.
                    val task = StatisticManager.getStatistic(fileNameKey)
                    task?.recordRequest(
                        costTimeMillis,
                        headRequestUrl,
                        stageName,
                        responseCode,
                        contentLength
                    )

                    // The length-source code is recorded only for a 2xx response with a positive
                    // length: 2 for a HEAD sent after a GET gave no length, 0 for a direct HEAD
                    // and 1 for a GET.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == 206) {
                        if (contentLength > 0) {
                            when {
                                //get请求未得到长度后改为head请求得到长度
                                isHeadRequest && isHeadRetry -> task?.setLengthSource(2)
                                //head请求直接得到长度
                                isHeadRequest -> task?.setLengthSource(0)
                                //get请求得到长度
                                else -> task?.setLengthSource(1)
                            }
                        }
                        task?.markSuccess()
                    }

                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logVerbose("Get File Stream.ResponseCode:$responseCode")
                    }
                    when (responseCode) {
                        HttpURLConnection.HTTP_OK, 206 -> {
                            // OK
                            val responseMime = HttpResponse.header("Content-Type", response)
                            val responseLength = HttpResponseUtils.getContentLength(response, isHeadRequest)
                            // A 2xx GET that reports no length cannot size the file, so the loop
                            // switches to HEAD with a cap of one retry; this response is closed
                            // after the when block.
                            if (responseLength == 0 && !isHeadRequest) {
                                //GET返回长度为0，改用HEAD请求重试
                                if (VideoCacheLogger.isLoggable()) {
                                    val contentRangeHeader = HttpResponse.header("Content-Range", response)
                                    VideoCacheLogger.logVerbose("head request retry: $contentRangeHeader")
                                }
                                nextFetchUrl = headRequestUrl
                                retry = true
                                isHeadRetry = true
                                isHeadRequest = true
                                retryTimes = 1
                            } else {
                                //GET请求时缓存成功响应
                                lastCacheResponse = if (isHeadRequest) {
                                    null
                                } else {
                                    lastCacheHttpResponse = response
                                    // The kept range end is clipped to the reported length, e.g.
                                    // rangeTo 1572864 with length 800000 gives 800000.
                                    ReusableCall(call, response, rangeFrom, rangeTo.coerceAtMost(responseLength.toLong()))
                                }

                                result = HeadRequestResult(headRequestUrl, responseMime, responseLength, lastCacheResponse)
                                if (lastCacheResponse == null) {
                                    // 响应未被缓存时关闭
                                    ResponseCloser.closeQuietly(response)
                                }
                                // The break skips the close after the when block, so a cached GET
                                // response stays open for the later chains.
                                break@httpRetry
                            }
                        }

                        HttpURLConnection.HTTP_MOVED_TEMP -> {
                            //用redirect的url再次请求
                            val config =
                                CacheRegistry.config
                                    ?: RedirectConfig(context).also { config ->
                                        CacheRegistry.config = config
                                    }
                            when (config.strategy) {
                                HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT -> {
                                    // The Location header becomes the next URL; without it retry
                                    // is cleared and the loop ends.
                                    HttpResponse.header("Location", response)?.let {
                                        // 跳转或源站Url替换
                                        nextFetchUrl = it
                                        retry = true
                                    } ?: let {
                                        //无Location时不再重试
                                        nextFetchUrl = headRequestUrl
                                        retry = false
                                    }
                                }

                                HttpMovedRetryStrategy.REPLACE_HTTPS -> {
                                    //将http 换成https 请求
                                    nextFetchUrl = headRequestUrl
                                    nextFetchUrl = nextFetchUrl.replace("http://", "https://")
                                    retry = true
                                    retryTimes = 2
                                }

                                else -> {
                                    // Other strategies leave the URL unchanged and do not set
                                    // retry in this branch.
                                    nextFetchUrl = headRequestUrl
                                }
                            }
                        }

                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            //403 重新获取播放地址进行重试
                            nextFetchUrl = bridge?.let { videoUrl.refreshUrl(it as DispatchBridge) } ?: headRequestUrl
                            retryTimes = 3
                            retry = true
                        }

                        416 ->
                            //416 且为GET请求时改用HEAD请求重试
                            if (!isHeadRequest) {
                                nextFetchUrl = headRequestUrl
                                retry = true
                                isHeadRetry = true
                                isHeadRequest = true
                                retryTimes = 1
                            } else {
                                nextFetchUrl = headRequestUrl
                            }

                        else -> {
                            nextFetchUrl = headRequestUrl
                        }
                    }
                    // All responses that are not kept for reuse are closed here before the retry
                    // check.
                    ResponseCloser.closeQuietly(response)
                } catch (th: Throwable) {
                    //捕捉Throwable，有异常进行retry
                    retry = true
                    retryTimes = 2
                    nextFetchUrl = headRequestUrl
                    lastRealPlayUrl = playUrl
                    try {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logErrorThrowable(th)
                        }
                        val statistics = StatisticManager.getStatistic(fileNameKey)
                        if (th is SocketTimeoutException) {
                            TimeoutMonitor.onSocketTimeout()
                        }
                        statistics?.recordError(0, th.toString())
                    } finally {
                        // The response is closed in finally, so it is released even if logging or
                        // statistics throw.
                        response?.let { ResponseCloser.closeQuietly(it) }
                    }
                }

                // Example: after an exception the cap is 2, so the loop retries while retryCount
                // is 0 or 1 and exits when it reaches 2.
                if (retry && retryCount < retryTimes) {
                    retryCount++
                    headRequestUrl = nextFetchUrl
                } else {
                    // 失败，退出retry
                    result = null
                    break@httpRetry
                }
            } while (true)

            if (result == null) {
                // A failed probe reports the error and interrupts the chain, and the next chain is
                // not called.
                videoUrl.reportError(bridge as DispatchBridge, Exception("headRequestError"))
                interrupt(2)
                lifecycle.interruptChain(this, callback)
                lifecycle.completeChain(this)
                callback.onStart()
                return
            }

            //拿到Base后 拿到重定向、真实url
            //只以获取到长度、最终真实URL、mime 无其他信息
            val realPlayUrl = result.refreshedUrl
            // lastRealPlayUrl equals the original play URL here, so any redirect or refresh
            // updates realPlayUrl and the file name derived from it.
            if (lastRealPlayUrl != realPlayUrl) {
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("realPlayUrl changed")
                }
                videoUrl.realPlayUrl = realPlayUrl
                fileName = fileNameGenerator.extractFileName(realPlayUrl)
            }
            // 写入到播放器
            writeResponseToPlayer(params, fileNameKey, fileName, result.mime, result.contentLength, socketDataWriter)
            // The info saved by writeResponseToPlayer is loaded again; a null result means the
            // save did not stick.
            baseInfo = videoInfoCache.loadLastVideoInfo(context, fileName)

            if (baseInfo == null) {
                // 无法成功获取文件信息
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logInfo("FileUrlRequestChain no video info or no file stream.")
                }
                // The kept GET response will not be handed on in this case, so it is closed here.
                lastCacheHttpResponse?.let { ResponseCloser.closeQuietly(it) }
                videoUrl.reportError(bridge as DispatchBridge, Exception("headRequestError baseInfo lost"))
                interrupt(1)
                lifecycle.interruptChain(this, callback)
                lifecycle.completeChain(this)
                callback.onStart()
                return
            }
            // The open response is passed to later chains through params; it is null when HEAD
            // produced the result.
            params.httpResponseCache = lastCacheResponse
        } else if (!socketDataWriter.isComplete() && baseInfo != null) {
            //已有文件信息时写入播放器文件头
            writeResponseToPlayer(params, fileNameKey, fileName, baseInfo.mime, baseInfo.length, socketDataWriter)
        }

        if (baseInfo != null) {
            // The file length is recorded in the statistics on both paths, whether the info was
            // just probed or loaded from storage.
            StatisticManager.getStatistic(fileNameKey)?.setFileLength(baseInfo.length)
        }
        lifecycle.completeChain(this)
        next?.handleRequest(params, socketDataWriter, callback)
    }

    /**
     * Saves the length, mime and file name as the last video info under fileName, then writes the
     * response header to the player; the save comes first, so a later load by fileName finds it. A
     * null mime is stored as an empty string.
     */
    fun writeResponseToPlayer(
        params: ChainParams,
        fileNameKey: String,
        fileName: String,
        mime: String?,
        contentLength: Int,
        socketDataWriter: CacheFileAccess
    ) {
        // 写入header
        val videoResponse =
            LastVideoInfoBean(fileNameKey, contentLength, mime ?: "", fileName)
        params.videoInfoCache.saveLastVideoInfo(
            context, fileName, videoResponse
        )
        val success: Boolean =
            HttpResponseUtils.writeResponseHeader(socketDataWriter, params.flowTask, videoResponse)
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("$socketDataWriter writeResponseToPlayer $success ")
        }
    }

    /**
     * Holds the final URL, mime, length and, for a GET, the still-open call for reuse.
     */
    data class HeadRequestResult(val refreshedUrl: String, val mime: String?, val contentLength: Int, val responseCache: ReusableCall?)

}
