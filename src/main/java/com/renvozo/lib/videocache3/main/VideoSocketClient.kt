/*
 * Serves the proxied requests for one source URL. Each request arrives as a writer plus a task; it
 * is counted, gets one retry callback per writer, and goes to one of two lazily created flows, a
 * cached one or an uncached fallback. Socket writers stream bytes to an accepted client socket and
 * unregister themselves when they close. Preload writers count bytes and throw to stop a download
 * once a size limit or an analyzed target is reached. When the count of open requests falls to 0,
 * both flows are closed and the callback map is cleared.
 */
package com.renvozo.lib.videocache3.main

import android.content.Context
import android.util.Log
import app.mp4.AtomBuffer
import app.preload.CacheConfig
import app.preload.PreloadFeatures
import app.preload.PreloadParams
import app.statistics.PlayStatistic
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.FlowTask
import app.videocache.VideoCacheFactory
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.mp4.DynamicPreloadAnalyzer
import com.renvozo.lib.videocache3.mp4.Mp4Analyzer
import com.renvozo.lib.videocache3.mp4.PeriodPreloadAnalyzer
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.statistic.StatisticManager
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * 以socket为最小单位，处理接收socket请求的客户端
 */
class VideoSocketClient(
    val context: Context,
    val sourceUrl: String,
    val sourceFileName: String,
    realPlayFileName: String,
    val serverBuilder: CacheConfig,
    onSocketShutdownListener: VideoSocketServer
) {

    /**
     * Counts requests started by processRequest and not yet finished; onRequestFinished closes
     * both flows when it reaches 0.
     */
    val requestCount = AtomicInteger(0)
    /**
     * Maps each accepted socket to the writer that serves it; a writer whose socket is missing
     * here discards data, so removing the entry acts as a stop signal.
     */
    val socketDataWriters by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConcurrentHashMap<Socket, CacheFileAccess>() }
    // dataWriter -> callback
    val flowCallbacks by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConcurrentHashMap<CacheFileAccess, FlowCallback>() }

    /**
     * Flow used when caching is on; dispatchToFlow creates it on first need under the client's
     * lock.
     */
    var videoCacheFlowCache: VideoCacheFlow? = null
    /**
     * Flow used for uncached dispatch, both for plain requests when caching is off and for every
     * retry.
     */
    var fallbackVideoCacheFlowCache: VideoCacheFlow? = null

    /**
     * Set by a PreloadWriter once its analyzer finishes or fails; dispatchToFlow only checks
     * whether it is non-null.
     */
    var analyzeResult: PlayStatistic? = null
    /**
     * Unbounded cached pool that runs retries, creating threads on demand and reusing idle ones.
     */
    val handleClientSocketThread: ThreadPoolExecutor by lazy {
        Executors.newCachedThreadPool() as ThreadPoolExecutor
    }

    /**
     * 在服务端线程中运行任务
     */
    fun runOnSocketThread(block: VideoSocketClient.() -> Unit) {
        // The block runs on a pool thread with this client as receiver, so the caller returns at
        // once.
        handleClientSocketThread.execute {
            block()
        }
    }

    /**
     * Writes flow output to one client socket through a buffered stream created on the first
     * write. Equality and hash both come from the socket, so two writers for the same socket count
     * as one key in both maps.
     */
    inner class SocketDataWriter(val socket: Socket) : AbstractDataWriter() {
        var bufferedOutput: BufferedOutputStream? = null
        override fun write(rangePosition: Long, data: ByteArray?, dataSize: Int) {
            try {
                // Null data, a closed socket or a size of 0 or less is dropped silently rather
                // than treated as an error.
                if (data == null || socket.isClosed || dataSize <= 0) {
                    return
                }

                if (bufferedOutput == null) {
                    bufferedOutput = BufferedOutputStream(socket.getOutputStream())
                }

                bufferedOutput?.let {
                    // Once closeSocket has removed this socket from socketDataWriters, further
                    // data is discarded without throwing.
                    val closeNow = synchronized(socketDataWriters) {
                        socketDataWriters[socket] == null || socket.isClosed
                    }
                    if (!closeNow) {
                        it.write(data, 0, dataSize)
                    }
                }
            } catch (e: Exception) {
                // A write failure closes the socket without flushing, unregisters the writer and
                // rethrows so the flow sees the error; processRequest turns an IOException into
                // one uncached retry.
                VideoCacheLogger.logInfo("Debug::dataWriter=${this} , socket:${socket} write exception:${e} ,rangePosition=${rangePosition},dataSize=$dataSize")
                closeSocket(false)
                throw e
            }
        }

        override fun close() {
            closeSocket(true)
        }

        override fun equals(other: Any?): Boolean {
            return when (other) {
                is SocketDataWriter -> {
                    socket == other.socket
                }
                else -> {
                    super.equals(other)
                }
            }
        }

        /**
         * Pushes buffered bytes to the socket; if the flush fails, the socket is closed without
         * another flush attempt.
         */
        fun flush3() {
            try {
                VideoCacheLogger.logDebug("Debug::dataWriter=${this} , socket:${socket.hashCode()} call flush() out=${bufferedOutput}")
                bufferedOutput?.flush()
            } catch (e: Exception) {
                closeSocket(false)
            }
        }

        /**
         * Flushes first when asked and closes the socket only if it is still open. The finally
         * block removes the socket and this writer from both maps every time, even when closing
         * throws or the socket was already closed.
         */
        fun closeSocket(flush: Boolean) {
            try {
                if (!socket.isClosed) {
                    if (flush) {
                        flush3()
                    }
                    socket.close()
                }
            } catch (e: Exception) {
            } finally {
                synchronized(socketDataWriters) {
                    socketDataWriters.remove(socket)
                }
                synchronized(flowCallbacks) {
                    // Removes the callback stored under this writer, or under any writer for the
                    // same socket, since equals and hashCode match on the socket.
                    flowCallbacks.remove(this)
                }
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logVerbose("Debug::dataWriter=${this} remove socket:${socket.hashCode()} ,size=${socketDataWriters.size},flush=${flush}")
                }
            }
        }

        override fun hashCode(): Int {
            return socket.hashCode()
        }
    }

    /**
     * Called once per finished request. Only the decrement to 0 closes the flows, and each flow is
     * closed under its own lock, so the close waits for any processTask that holds that lock.
     */
    fun onRequestFinished() {
        val count = requestCount.decrementAndGet()
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("handleFlowCallback requestCount=${count} ")
        }
        if (count == 0) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logVerbose("Debug::VideoSocketClient shutdown().socketDataWriters size=${socketDataWriters.size}")
            }
            videoCacheFlowCache?.let {
                synchronized(it) {
                    it.close()
                }
            }
            fallbackVideoCacheFlowCache?.let {
                synchronized(it) {
                    it.close()
                }
            }
            synchronized(flowCallbacks) {
                flowCallbacks.clear()
            }
        }
    }

    /**
     * Callback through which the flow ends a request or asks for a retry. A cache-only (preload)
     * request is never retried and just completes; any other request is dispatched again on the
     * socket pool with caching off.
     */
    inner class RetryFlowCallback(
        val socketDataWriter: CacheFileAccess,
        val cacheOnly: Boolean,
        val task: FlowTask
    ) : FlowCallback {
        override fun onForceRetry() {
            if (!cacheOnly) {
                runOnSocketThread {
                    forceRetry(this@RetryFlowCallback)
                }
            } else {
                onComplete()
            }
        }

        override fun onComplete() {
            // Counts the request as finished, then closes its writer; for a socket writer that
            // flushes, closes the socket and unregisters it.
            onRequestFinished()
            socketDataWriter.close()
        }
    }

    fun processRequest(socketDataWriter: CacheFileAccess, task: FlowTask) {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("SocketClient ${this}:${socketDataWriter.hashCode()} is processing ! current thread = ${Thread.currentThread().name}#${Thread.currentThread().id}")
        }
        // Counted before dispatch; every path that ends the request must call onRequestFinished
        // exactly once to balance this.
        requestCount.getAndIncrement()
        // A writer that already has a callback reuses it, so repeated requests on one writer share
        // one RetryFlowCallback and its cacheOnly choice.
        val finalCallback = synchronized(flowCallbacks) {
            flowCallbacks[socketDataWriter] ?: run {
                val cacheOnly = task.hasPreLoadConfig()
                RetryFlowCallback(
                    socketDataWriter,
                    cacheOnly,
                    task
                ).also {
                    flowCallbacks[socketDataWriter] = it
                }
            }
        }
        // Preload tasks always use the cached flow; other tasks use it only when the config
        // enables caching.
        val useCache = task.hasPreLoadConfig() || serverBuilder.useCache
        try {
            dispatchToFlow(socketDataWriter, task, finalCallback, useCache)
        } catch (e: Throwable) {
            // An IOException on a socket writer gets one retry on the uncached flow. A failure of
            // that retry, or any other error, ends the request and closes the writer.
            if (e is IOException && socketDataWriter is SocketDataWriter) {
                // 重试
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("nocache flow retry start")
                }
                try {
                    dispatchToFlow(socketDataWriter, task, finalCallback, false)
                } catch (exception: Exception) {
                    VideoCacheLogger.logErrorThrowable(exception)
                    onRequestFinished()
                    socketDataWriter.close()
                }
            } else {
                onRequestFinished()
                socketDataWriter.close()
            }
            // The original error is logged and recorded even when the retry succeeds.
            VideoCacheLogger.logErrorThrowable(e)
            val statistic = StatisticManager.getStatistic(task.sourceUrlFileName)
            val t1 = Log.getStackTraceString(e)
            if (null != statistic) {
                // Keeps only the first 350 characters of the stack trace; shorter traces are
                // stored whole.
                statistic.fileException = t1.substring(0, min(t1.length, 350))
            }
        }
    }

    fun dispatchToFlow(
        socketDataWriter: CacheFileAccess,
        task: FlowTask,
        finalCallback: FlowCallback,
        useCache: Boolean
    ) {
        // Creating the flows under the client's lock keeps two concurrent requests from each
        // building a flow. The two flows differ only in the flag after task.dispatch, and fragment
        // caching defaults to true when there are no proxy params.
        synchronized(this) {
            if (useCache && null == videoCacheFlowCache) {
                videoCacheFlowCache = VideoCacheFactory.create(
                    context, serverBuilder, sourceUrl, task.dispatch, true,
                    task.proxyUrlParams?.fragmentCacheEnable ?: true
                )
            }

            if (!useCache && null == fallbackVideoCacheFlowCache) {
                fallbackVideoCacheFlowCache = VideoCacheFactory.create(
                    context, serverBuilder, sourceUrl, task.dispatch, false,
                    task.proxyUrlParams?.fragmentCacheEnable ?: true
                )
            }
        }

        val flow = if (useCache) {
            videoCacheFlowCache
        } else {
            fallbackVideoCacheFlowCache
        }

        val socket = (socketDataWriter as? SocketDataWriter)?.socket

        // Only non-preload tasks register the writer's socket, and SocketDataWriter.write discards
        // data for any socket not registered here.
        if (!task.hasPreLoadConfig()) {
            synchronized(socketDataWriters) {
                socket?.let {
                    socketDataWriters[it] = socketDataWriter
                }
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logVerbose("Debug::socket=${socket?.hashCode() ?: 0} ,dataWriter=${socketDataWriter},size=${socketDataWriters.size}")
                }
            }

            val fileName = task.sourceUrlFileName

            if (analyzeResult != null) {
                StatisticManager.getStatistic(fileName)
            }

        }
        flow?.let {
            // processTask runs under the flow's lock, so requests on one flow run one at a time,
            // and onRequestFinished cannot close the flow during a task.
            synchronized(it) {
                it.processTask(task, socketDataWriter, finalCallback)
            }
        }
    }

    /**
     * Writer for preload tasks: it counts downloaded bytes, reports progress, and ends the
     * download by throwing once the byte limit or the analyzer's target is reached. A
     * maxDownloadSize of 0 or less sets no limit.
     */
    inner class PreloadWriter(
        val maxDownloadSize: Long,
        val preLoadConfig: PreloadParams
    ) : AbstractDataWriter() {
        var listener: TransferListener? = preLoadConfig.proxyConfig
        val sink = preLoadConfig.cacheSettings
        var targetDownloadSize = 0L
        var downloadedSize = 0L
        var analyzer: Mp4Analyzer? = null

        init {
            // The dynamic analyzer is used only when the 2L bit of PreloadFeatures.flags is set.
            // PERIOD mode gets a period analyzer, and any other case gets no analyzer, so only
            // maxDownloadSize can stop the download.
            if ((PreloadFeatures.flags and 2L) != 0L && preLoadConfig.mode == PreloadMode.DYNAMIC) {
                val dynamicAnalyzer = DynamicPreloadAnalyzer()
                dynamicAnalyzer.checkHeader = false
                dynamicAnalyzer.startOffset = 0
                dynamicAnalyzer.atomBuffer = AtomBuffer(8)
                analyzer = dynamicAnalyzer
            } else if (preLoadConfig.mode == PreloadMode.PERIOD) {
                analyzer = PeriodPreloadAnalyzer()
            }
            analyzer?.prepare(preLoadConfig.target, maxDownloadSize)
            listener?.onStart()
        }

        override fun write(rangePosition: Long, data: ByteArray?, dataSize: Int) {
            downloadedSize += dataSize
            listener?.onProgress(dataSize, targetDownloadSize, maxDownloadSize, downloadedSize)
            // Example: with maxDownloadSize 1000, writes of 600 and then 500 bring the total to
            // 1100, so the second write throws; with 0 the range is empty and this never throws.
            if (maxDownloadSize in 1..downloadedSize) {
                throw Exception("download complete,maxDownloadSize=$maxDownloadSize fileName=${sourceFileName}")
            }
            analyzer?.apply {
                // Once the analyzer has produced a target, data is no longer analyzed, and the
                // download stops as soon as the total reaches that target.
                if (targetDownloadSize > 0) {
                    if (downloadedSize >= targetDownloadSize) {
                        throw Exception("period preload complete,targetDownloadSize=$targetDownloadSize $downloadedSize $rangePosition")
                    }
                } else {
                    try {
                        val result = analyze(dataSize, data, rangePosition.toInt())
                        // A result of -1 leaves the target unset, so the next write is analyzed
                        // again.
                        if (result != -1) {
                            targetDownloadSize = result.toLong()
                            val playStatistic = PlayStatistic()
                            this@VideoSocketClient.analyzeResult = playStatistic
                            if (VideoCacheLogger.isLoggable()) {
                                VideoCacheLogger.logDebug("preload analyze complete: $result , time:${elapsedMs}")
                            }
                        }
                    } catch (e: Mp4Analyzer.Mp4AnalyzeException) {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("preload analyze exception: $e")
                        }
                        val playStatistic = PlayStatistic()
                        this@VideoSocketClient.analyzeResult = playStatistic
                        // 动态预加载遇到错误码-4时不中断，改为下载到最大下载量
                        if (preLoadConfig.mode != PreloadMode.DYNAMIC || e.errorCode != -4) {
                            throw e
                        }
                        // After this, only the maxDownloadSize check stops the download; if that
                        // limit is 0 or less, the target stays at or below 0 and the next write is
                        // analyzed again.
                        targetDownloadSize = maxDownloadSize
                    }
                }
            }
        }

        /**
         * The finish notice fires once because the listener is cleared afterwards; unlike a socket
         * writer, this closes no stream and only drops its callback entry.
         */
        override fun close() {
            listener?.onFinish()
            listener = null
            synchronized(flowCallbacks) {
                flowCallbacks.remove(this)
            }
        }
    }
}
