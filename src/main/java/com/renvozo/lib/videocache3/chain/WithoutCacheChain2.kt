/*
 * Serves one requested byte range of a video to the player without the segment cache. It first
 * tries to replay a local ".raf" file that an earlier download recorded, and otherwise fetches the
 * range over HTTP with a Range header, retrying after redirects or refreshed URLs. Downloaded
 * bytes go to the CacheFileAccess writer that feeds the socket and to the RandomAccessFile held in
 * fileStorage. Reads and writes on that file lock the holder. process opens the file, schedules
 * the work on GlobalThreadUtils, and then at once completes the chain and runs the next one, so
 * the callback is signalled later from the background thread.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.text.TextUtils
import bridge.DispatchBridge
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.cache.FileSlicePiece
import com.renvozo.lib.videocache3.cache.RandomAccessFileHolder
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import com.renvozo.lib.videocache3.util.FileNameGenerator
import com.renvozo.lib.videocache3.util.FileUtils
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.HttpResponseUtils
import com.renvozo.lib.videocache3.util.ResponseCloser
import app.videocache.CacheFileAccess
import flow.LifecycleFlow
import flow.SourceCallback
import logcollect.TimeoutMonitor
import http.body.C_2
import http.body.v
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.net.URLDecoder

/**
 * fileStorage is shared by the replay reader and writeToCache, and both lock on it. cacheDir is
 * the root that holds one directory per generated file name.
 */
class WithoutCacheChain2(
    context: Context,
    lifecycle: LifecycleFlow,
    fileNameGenerator: FileNameGenerator,
    val fileStorage: RandomAccessFileHolder,
    val cacheDir: String
) : BaseChain(context, lifecycle, fileNameGenerator) {

    /**
     * Returns cacheDir/fileName and creates it as a directory when it is missing, so the data file
     * ends up at cacheDir/abc/abc.raf for the name abc. A failed download deletes this same
     * directory.
     */
    fun getCacheFile(fileName: String): File {
        val file = File(cacheDir, fileName)
        if (!file.exists()) {
            // The results of mkdirs and mkdir are not checked, so a directory that cannot be
            // created only shows up later, when the RandomAccessFile is opened.
            file.mkdirs()
            file.mkdir()
        }
        return file
    }

    override fun getName(): String = "WithoutCacheChain"

    @Throws(IOException::class)
    override fun process(
        params: BaseChain.ChainParams,
        socketDataWriter: CacheFileAccess,
        callback: SourceCallback
    ) {
        super.process(params, socketDataWriter, callback)

        chainLifecycle.startChain(this)

        // When interrupted before any work, the chain closes and the callback completes at once,
        // with no file or network access, and the next chain is not run.
        if (isInterrupted()) {
            chainLifecycle.completeChain(this)
            callback.onComplete()
            return
        }

        val videoUrl = params.videoUrl
        // realPlayUrl is force-unwrapped, so a null URL throws on the caller's thread. The
        // generated name keys the directory, the .raf file and the last-video record.
        val fileName = fileNameGenerator.generate(videoUrl.realPlayUrl!!)
        val fileCache = getCacheFile(fileName)

        // 加载文件流
        if (fileStorage.file == null) {
            // The file is opened only when the holder is empty, so later requests on the same
            // holder reuse one open file; mode "rw" creates it when it is absent.
            val raf = File(fileCache, fileCache.name + ".raf")
            fileStorage.file = RandomAccessFile(raf, "rw")
        }

        // Everything in this block runs on a pool thread, and process returns before it finishes.
        GlobalThreadUtils.execute {
            val flowTask = params.flowTask
            val videoInfoCache = params.videoInfoCache
            // A null record means no earlier download saved a length, so the code goes straight to
            // the network.
            val lastVideoInfo = videoInfoCache.loadLastVideoInfo(context, fileName)
            var success = false

            //尝试读取缓存
            if (lastVideoInfo != null) {
                // The list holds a single piece from 0 to the recorded length, so the loop below
                // checks at most that piece.
                val sliceList = listOf(FileSlicePiece(0L, lastVideoInfo.length.toLong(), -1L))
                val fileCache = getCacheFile(fileName)
                val lastLength = lastVideoInfo.length.toLong()
                // 取第一个非空分片, 检查本地缓存文件是否足够长
                var loadLocalRaf = false
                for (piece in sliceList) {
                    // A zero-length record is skipped here, leaving loadLocalRaf false so the
                    // network is used.
                    if (piece.end - piece.start <= 0L) {
                        continue
                    }
                    val localFileCache = File(fileCache, fileCache.name + ".raf")
                    // The local file is used only if it exists and is at least as long as the
                    // record. For example, a record of 5000 with a file of 4800 bytes falls back
                    // to the network.
                    loadLocalRaf = localFileCache.exists() && lastLength <= localFileCache.length()
                    break
                }

                if (!loadLocalRaf) {
                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logDebug("nocache responseLocalCache file is no exist")
                    }
                } else {
                    //如果缓存文件没有写入过 header, 则写入
                    if (!socketDataWriter.isComplete()) {
                        // The header is built from the saved record and written only while
                        // isComplete() reports false.
                        HttpResponseUtils.writeResponseHeader(socketDataWriter, flowTask, lastVideoInfo)
                    }

                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    // Replay resumes at the writer's current length, so bytes already handed to
                    // the writer are not read again.
                    var offset = socketDataWriter.length()
                    while (true) {
                        // The seek and read must happen as one step under the holder's lock,
                        // because writeToCache moves the same file pointer from other threads.
                        val length = synchronized(fileStorage) {
                            val raf = fileStorage.file
                            if (raf != null) {
                                try {
                                    raf.seek(offset)
                                    // A read can return fewer bytes than the buffer holds, and it
                                    // gives -1 at end of file. Exceptions are also mapped to -1
                                    // and end the replay.
                                    raf.read(buffer, 0, DEFAULT_BUFFER_SIZE)
                                } catch (e: Throwable) {
                                    -1
                                }
                            } else {
                                -1
                            }
                        }
                        if (length <= 0) {
                            if (VideoCacheLogger.isLoggable()) {
                                VideoCacheLogger.logDebug("nocache response local cache $offset ${lastVideoInfo.length}")
                            }
                            // End of data counts as success only when the offset reached the
                            // recorded length. With a length of 5000 and a stop at 4096, the
                            // network path runs and resumes at 4096.
                            success = offset >= lastVideoInfo.length
                            break
                        }
                        // A null holder makes writeToCache write only to the socket writer. A
                        // false return ends the replay with success set to true, so the network
                        // path is skipped.
                        if (!writeToCache(socketDataWriter, buffer, offset, length, null)) {
                            success = true
                            break
                        }
                        offset += length.toLong()
                    }
                }
            }

            //读取本地缓存没有拿到数据, 直接回源
            if (!success) {
                var start = flowTask.httpGetRequest.start
                // The start moves past bytes the writer already holds. A request from 0 with 4096
                // bytes written asks from 4096.
                if (socketDataWriter.length() > start) {
                    start = socketDataWriter.length()
                }
                val end = flowTask.httpGetRequest.end
                val startMills = System.currentTimeMillis()
                var requestUrl = videoUrl.realPlayUrl!!

                VideoCacheLogger.logDebug("nocache request slice download start $start $end $requestUrl")

                // This is the retry limit. A 302 under REPLACE_HTTPS lowers it to 2.
                var redirectTimes = 5
                var length = 0L
                var copySuccess = false
                var downloadLength = 0
                var contentType: String? = null
                var response: C_2? = null
                var responseFailed = false
                var redCount = 0
                while (true) {
                    var isRedirect = false
                    try {
                        val builder = v.a_2()
                        builder.h(requestUrl)
                        builder.b()
                        // The header is "bytes=start-end" only when end > start, and open-ended
                        // otherwise. Start 4096 with end 0 gives "bytes=4096-".
                        val range = StringBuilder("bytes=")
                            .append(start)
                            .append('-')
                            .apply {
                                if (end > start) {
                                    append(end)
                                }
                            }.toString()
                        builder.a("Range", range)
                        val request = v(builder)
                        response = FileDownloadHttpClient.newCall(request).D()
                        val statusCode = response.d
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("nocache request response $statusCode")
                        }

                        // Statistics are recorded for every response, including redirects and
                        // errors, before the status is checked.
                        handleStatistic(
                            requestUrl, flowTask.sourceUrlFileName,
                            request, response, start, end, startMills
                        )

                        val currentUrl = requestUrl
                        if (statusCode != 200 && statusCode != 206) {
                            // Only 302 is treated as a redirect. Any other status besides 200, 206
                            // and 403 ends as a failure.
                            if (statusCode == 302) {
                                //处理重定向
                                val redUrl = resolveRedirectUrl(currentUrl, response)
                                if (redUrl != null) {
                                    requestUrl = redUrl
                                    if (CacheRegistry.config?.strategy == HttpMovedRetryStrategy.REPLACE_HTTPS) {
                                        redirectTimes = 2
                                    }
                                    isRedirect = true
                                } else {
                                    responseFailed = true
                                    isRedirect = false
                                }
                            } else if (statusCode == 403 && redCount + 1 < redirectTimes) {
                                // 403 时尝试向 DispatchBridge 获取新的地址
                                val source = getBridge()
                                // A new URL can be fetched only when the bridge is a
                                // DispatchBridge. The redCount + 1 < redirectTimes guard allows
                                // 403 retries while redCount is 0 to 3 when the limit is 5.
                                val rp = if (source is DispatchBridge) {
                                    videoUrl.refreshUrl(source)?.also {
                                        VideoCacheLogger.logVerbose("refresh new url is:$it")
                                    }
                                } else {
                                    null
                                }
                                if (rp != null) {
                                    requestUrl = rp
                                    isRedirect = true
                                } else {
                                    responseFailed = true
                                    isRedirect = false
                                }
                            } else {
                                // Any other status marks the request failed, and the loop ends
                                // because isRedirect is false.
                                responseFailed = true
                                isRedirect = false
                            }
                        } else {
                            contentType = C_2.b("Content-Type", response)
                            // A response without Content-Type copies nothing and is marked
                            // failed, so it ends the loop with copySuccess false.
                            if (contentType != null) {
                                // The prefix check is case-sensitive, so "Video/mp4" is rejected.
                                if (!contentType.startsWith("video") && !contentType.startsWith("audio")) {
                                    //非音视频内容, 不再处理
                                    responseFailed = true
                                    // The break leaves the loop at once, but the finally block
                                    // still closes the response.
                                    break
                                }

                                // 写入原始信息
                                saveVideoInfo(socketDataWriter, response, params)
                                //copy 流
                                val data = response.g?.b()
                                if (data != null) {
                                    val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                                    // Positions are absolute, so downloadLength is the end offset,
                                    // not the byte count, e.g. start 1000 plus 500 bytes gives
                                    // 1500. A 200 carries the whole body, so its first start
                                    // bytes are read and dropped.
                                    length = start
                                    var skip = if (statusCode == 200) start else 0L
                                    while (true) {
                                        // While skipping, each read asks for no more than the
                                        // bytes still to skip, so no wanted data is dropped. A
                                        // skip of 10000 reads 8192 bytes and then 1808.
                                        val count = data.read(buf, 0, if (skip > 0) minOf(skip, DEFAULT_BUFFER_SIZE.toLong()).toInt() else DEFAULT_BUFFER_SIZE)
                                        if (count < 0) {
                                            break
                                        }
                                        if (skip > 0) {
                                            skip -= count
                                            continue
                                        }
                                        //写入缓存, 失败则停止拷贝
                                        if (!writeToCache(socketDataWriter, buf, length, count, fileStorage)) {
                                            break
                                        }
                                        //statistic
                                        StatisticManager.getStatistic(flowTask.sourceUrlFileName)?.let {
                                            it.receivedBytes += count
                                        }
                                        length += count
                                    }
                                    // The end offset is cast to Int, which wraps for offsets above
                                    // Int.MAX_VALUE.
                                    downloadLength = length.toInt()
                                    // This is set once the stream ends or a write fails, even if
                                    // fewer bytes than expected were copied.
                                    copySuccess = true
                                }
                            } else {
                                responseFailed = true
                            }
                            isRedirect = false
                        }
                    } catch (exception: Exception) {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logInfoException(
                                "NoChacheHandle Exception",
                                exception
                            )
                        }
                        // Timeouts are also reported to TimeoutMonitor. The error is recorded
                        // against the start offset of this attempt.
                        val statisticId = flowTask.sourceUrlFileName
                        if (exception is SocketTimeoutException) {
                            TimeoutMonitor.onSocketTimeout()
                        }
                        StatisticManager.getStatistic(statisticId)?.recordError(
                            start.toInt(), exception.toString()
                        )
                        if (VideoCacheLogger.isLoggable()) {
                            exception.printStackTrace()
                        }
                        responseFailed = true
                        isRedirect = false
                    } finally {
                        // Each response, including a 302 or 403 response, is closed before the
                        // next attempt. If a later attempt throws before response is reassigned,
                        // the old response is closed again through closeQuietly.
                        response?.let { ResponseCloser.closeQuietly(it) }
                    }

                    // The loop stops after any copy or any outcome that does not ask for a retry.
                    if (copySuccess || !isRedirect) {
                        break
                    }
                    // With a limit of 5, redCount can reach 5, which allows at most six requests
                    // in total.
                    if (redCount >= redirectTimes) {
                        break
                    }
                    redCount++
                }

                // downloadLength is an end offset, so it is above zero unless the start was 0 and
                // nothing was copied.
                val downloadSuccess = copySuccess && downloadLength > 0
                if (!downloadSuccess) {
                    // A failed download deletes the whole per-video directory, including the .raf
                    // file that the open RandomAccessFile refers to.
                    FileUtils.deleteDirectory(getCacheFile(fileName))
                }
                // The record is saved even after a failure, with the end offset as its length. The
                // next request compares this length against the .raf size.
                videoInfoCache.saveLastVideoInfo(
                    context, fileName,
                    LastVideoInfoBean(
                        params.flowTask.sourceUrlFileName, downloadLength,
                        contentType, fileName
                    )
                )
                VideoCacheLogger.logDebug("nocache request slice download complete $copySuccess $length $downloadLength")

                //如果处理异常, 则上报后台
                if (responseFailed && getBridge() is DispatchBridge) {
                    videoUrl.reportError(getBridge() as DispatchBridge, Exception("nocache download error"))
                }
                // The result is a failure only when the request failed and nothing was copied. A
                // non-media Content-Type leads to onStart.
                success = !(responseFailed && !copySuccess)
            }

            // On success the writer is closed before onComplete. Otherwise onStart is called and
            // the writer stays open.
            if (success) {
                socketDataWriter.close()
                callback.onComplete()
            } else {
                callback.onStart()
            }
        }

        // This runs right after the task is scheduled, not after it finishes, so the next chain
        // gets the same writer and callback while the download may still be running.
        chainLifecycle.completeChain(this)
        this.next?.process(params, socketDataWriter, callback)
    }

    companion object {
        @Throws(UnsupportedEncodingException::class)
        fun resolveRedirectUrl(requestUrl: String, response: C_2): String? {
            // FOLLOW_HTTP_DIRECT uses the Location header as sent; REPLACE_HTTPS retries the same
            // URL over https and ignores Location; any other strategy gives null, which fails the
            // request.
            val strategy = CacheRegistry.config?.strategy
            when (strategy) {
                HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT -> {
                    val locationUrl = C_2.b("Location", response)
                    // A missing Location header returns null, which marks the request failed.
                    return locationUrl
                }
                HttpMovedRetryStrategy.REPLACE_HTTPS -> {
                    return requestUrl.replace("http://", "https://")
                }
                else -> Unit // 对于其他所有情况，不执行任何操作
            }
            return null
        }

        /**
         * 发送统计
         */
        fun handleStatistic(
            realUrl: String,
            statisticId: String,
            request: v,
            response: C_2,
            start: Long,
            end: Long,
            startRequestTime: Long
        ) {
            // Nothing is recorded when no statistic is registered for this id.
            val statistic = StatisticManager.getStatistic(statisticId)
            if (statistic == null) {
                return
            }
            // The range is logged with an inclusive end, so start 0 and end 1000 give "(0-999)",
            // and end 0 gives "(0--1)".
            val range = StringBuilder("(").append(start)
                .append('-')
                .append(end - 1)
                .append(')').toString()
            val ranges: String? = C_2.b("Content-Range", response)
            val contentType: String? = C_2.b("Content-Type", response)
            val contentLength: String? = C_2.b("Content-Length", response)
            val status = response.d
            val cdn = C_2.b("CDN", response)

            statistic.recordResponse(
                System.currentTimeMillis() - startRequestTime,
                realUrl, cdn, start.toInt(), status
            )
            statistic.recordRange(
                System.currentTimeMillis() - startRequestTime,
                realUrl,
                range, status, contentLength?.toInt() ?: 0
            )
            // Content-Length wins. Content-Range is used only when Content-Length is empty, and
            // nothing is set when both are empty.
            when {
                !TextUtils.isEmpty(contentLength) -> {
                    statistic.setContentLength(contentLength!!.toInt())
                }
                !TextUtils.isEmpty(ranges) -> {
                    statistic.setContentLength(HttpResponseUtils.getContentLength(response, false))
                }
            }
            // Success is marked only for 200 and 206, while stage 5 is set for every status.
            if (status == 200 || status == 206) {
                statistic.markSuccess()
            }
            statistic.setStage(5)
        }

        /**
         * Returns true only when the socket writer's write and seek both succeed. Errors on the
         * local file are ignored, so the player's data still flows when the .raf write fails.
         */
        fun writeToCache(
            cacheFile: CacheFileAccess,
            buf: ByteArray,
            position: Long,
            length: Int,
            fileStorage: RandomAccessFileHolder?
        ): Boolean {
            var result: Boolean
            try {
                val fs = fileStorage
                if (fs != null) {
                    // This is the same lock the replay loop holds, so the seek and write cannot
                    // interleave with its seek and read.
                    synchronized(fs) {
                        val raf: RandomAccessFile? = fs.file
                        if (raf != null) {
                            try {
                                raf.seek(position)
                                raf.write(buf, 0, length)
                            } catch (th: Throwable) {
                                // 本地文件写入失败不影响数据输出
                            }
                        }
                    }
                }
                cacheFile.write(position, buf, length)
                // After writing, the writer is positioned at the end of the new bytes. For
                // example, 4096 plus 8192 leaves it at 12288.
                cacheFile.seek(position + length)
                result = true
            } catch (exception: Exception) {
                result = false
                if (VideoCacheLogger.isLoggable()) {
                    exception.printStackTrace()
                }
            }
            return result
        }

        fun saveVideoInfo(
            cacheFile: CacheFileAccess,
            response: C_2,
            params: BaseChain.ChainParams
        ) {
            if (cacheFile.isComplete()) {
                return
            }
            // The length comes from the response headers through HttpResponseUtils, and both name
            // fields of the record use sourceUrlFileName.
            val length = HttpResponseUtils.getContentLength(response, false)
            val flowTask = params.flowTask
            val contentType = C_2.b("Content-Type", response)
            HttpResponseUtils.writeResponseHeader(
                cacheFile,
                flowTask,
                LastVideoInfoBean(flowTask.sourceUrlFileName, length, contentType, flowTask.sourceUrlFileName)
            )
        }
    }
}
