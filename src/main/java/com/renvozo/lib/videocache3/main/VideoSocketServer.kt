/*
 * Runs a loopback HTTP proxy for video playback and preloading. getProxyUrl starts the server
 * socket on first use and turns a source URL into a local proxy URL. Incoming socket requests are
 * parsed in handleSocketRequest. preload queues tasks that resolve the proxy URL themselves. Both
 * paths build a FlowTask and pass it to dispatchTask. dispatchTask picks or creates a cached
 * VideoSocketClient and runs processRequest on that client's socket thread. It uses a socket
 * writer for playback and a range writer for preload. Preload callers block until the client
 * finishes.
 */
package com.renvozo.lib.videocache3.main

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.dispatch.DispatchControllerV2
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.IUrlHelper
import com.renvozo.lib.videocache3.util.NoOpRunnable
import com.renvozo.lib.videocache3.util.UrlUtils
import config.ServerBuilder
import app.videocache.source.CacheParams
import app.videocache.FlowTask
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

class VideoSocketServer(context: Context, private val serverBuilder: ServerBuilder) {
    private val appContext: Context = context.applicationContext

    /**
     * Stays 0 until the server socket is bound. While it is 0, the async branch of getProxyUrl
     * returns the key without wrapping it.
     */
    private var localPort = 0

    private var serverSocket: ServerSocket? = null
    /**
     * Runs only the accept loop, so a single thread is enough. It is created on the first server
     * start.
     */
    private val blockThread: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable) }
    }
    /**
     * Holds at most 5 clients, keyed by the file name of the real play URL. An evicted client is
     * simply recreated on the next dispatch.
     */
    private val clientCache = LruCache<String, VideoSocketClient>(5)

    /**
     * Keyed by source URL, with 20 entries. A miss turns useCache off for that request.
     */
    val dataCache = LruCache<String, VideoDataBean>(20)


    private val urlHelper: IUrlHelper = serverBuilder.urlHelper

    /**
     * 生成可直接播放的代理 url 并通过回调返回，必要时先启动本地服务。
     */
    fun getProxyUrl(
        request: Request,
        callback: (proxyUrl: String) -> Unit
    ) {
        // 是否同步回调
        val sync = request.builder.listener != null

        // The lock keeps two concurrent callers from both opening a server socket. isServerAlive
        // locks the same monitor, which is reentrant.
        synchronized(this) {
            if (isServerAlive()) {
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("--- startServer, but alive ----")
                }
            } else {
                serverSocket = ServerSocket(
                    0, serverBuilder.backlog, InetAddress.getByName("127.0.0.1")
                )
                blockThread.execute(SocketAcceptTask(this))
                localPort = serverSocket!!.localPort
                VideoCacheLogger.logDebug("--- startServer success. port: $localPort ----")
            }
        }

        urlHelper.extractFileName(request.builder.sourceUrl)

        // The sync path asks buildCacheKey for a ready URL and invokes the callback on the calling
        // thread.
        if (sync) {
            try {
                val proxyUrl = UrlUtils.buildCacheKey(
                    request, true
                )

                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("proxyUrl: $proxyUrl ")
                }

                // 先在当前线程调完
                callback(proxyUrl)
            } catch (e: Throwable) {
                // If buildCacheKey or the callback throws, the error is only logged, and the
                // callback may never run.
                VideoCacheLogger.logErrorThrowable(e)
            }
        } else {
            try {
                var proxyUrl = UrlUtils.buildCacheKey(request, false)

                if (proxyUrl.isNotEmpty() && !proxyUrl.contains("127.0.0.1") && localPort != 0) {
                    val encodedUrl = URLEncoder.encode(proxyUrl, "utf-8")
                    proxyUrl = "http://127.0.0.1:$localPort/$encodedUrl"
                }
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("proxyUrl: $proxyUrl ")
                }
                callback(proxyUrl)
            } catch (e: Throwable) {
                VideoCacheLogger.logErrorThrowable(e)
            }
        }
    }


    @Synchronized
    fun isServerAlive(): Boolean {
        return serverSocket != null && !serverSocket!!.isClosed
    }


    /**
     * newCall 的代理地址回调，仅打印日志
     */
    private class NewCallCallback constructor(
        private val request: Request
    ) :
        ((proxyUrl: String) -> Unit) {
        override fun invoke(proxyUrl: String) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logVerbose("newCall $request  and proxyUrl=$proxyUrl")
            }
        }
    }


    /**
     * Queues a preload task. When the listener's maxSize is 0, nothing is queued.
     */
    fun preload(request: Request) {
        val preloadRequest = request.builder.listener

        // 预加载大小为 0 时不处理
        if (preloadRequest != null && preloadRequest.maxSize == 0L) {
            return
        }

        val preloadRunnable = Runnable {
            //预加载-开始
            if (preloadRequest != null && preloadRequest.enabled) {
                // 读取预加载配置，并与 CacheRegistry 同步
                val config = CacheRegistry.config
                synchronized(CacheRegistry::class.java) {
                }
            }

            // A PeriodPreloader is created only for PERIOD mode. dispatchTask later attaches the
            // range writer to it.
            var periodPreloader: PeriodPreloader? = null
            // 周期预加载的逻辑
            if (preloadRequest?.mode == PreloadMode.PERIOD) {
                periodPreloader = PeriodPreloader(this, request)
            }


            val builder = request.builder
            val latestPreloadRequest = builder.listener
            val url = builder.sourceUrl
            // When a listener exists, getProxyUrl takes the sync path. The lambda therefore runs
            // on this preload thread, and latestPreloadRequest is non-null inside it.
            getProxyUrl(request) { proxyUrl ->
                if (latestPreloadRequest != null) {
                    // The range starts at the listener's startTime and is capped by its maxSize.
                    val preLoadConfig = CacheConfig(
                        latestPreloadRequest.startTime, latestPreloadRequest.maxSize, proxyUrl, false
                    )

                    preLoadConfig.params = CacheParams(request.builder)

                    val videoDataBean = dataCache[url]
                    if (videoDataBean == null) {
                        // 没有视频数据时不使用缓存
                        preLoadConfig.useCache = false
                    }

                    // Chooses the URL to fetch from the cached video data and the preferred
                    // resolution.
                    val realPlayUrl = DispatchControllerV2.pickUrl(url, videoDataBean, request.builder.preferVideoResolution)

                    val realPlayUrlPath = UrlUtils.getPathWithQuery(realPlayUrl)

                    val sourceUrlFileName = urlHelper.extractFileName(url)

                    // Preload tasks use id 0, while socket tasks use the socket's hash code.
                    val flowTask = FlowTask(
                            0,  //preload
                        url, videoDataBean, sourceUrlFileName, realPlayUrl, realPlayUrlPath, preLoadConfig, latestPreloadRequest, false, preLoadConfig.params)

                    // With no socket and isSync false, this preload thread blocks until the client
                    // has served the range.
                    dispatchTask(null, flowTask, periodPreloader, false)
                }
            }
        }

        synchronized(GlobalThreadUtils.lock) {
            // 线程池队列为空时先提交 NoOpRunnable
            if (GlobalThreadUtils.preloadExecutor.queue.isEmpty()) {
                GlobalThreadUtils.preloadExecutor.execute(NoOpRunnable)
            }
            // On a LinkedBlockingDeque, offerFirst puts the newest preload at the head, so it runs
            // before older queued ones. Any other queue appends at the tail.
            val offered = if (GlobalThreadUtils.preloadQueue is LinkedBlockingDeque) {
                (GlobalThreadUtils.preloadQueue as LinkedBlockingDeque<Runnable>).offerFirst(preloadRunnable)
            } else {
                GlobalThreadUtils.preloadQueue.offer(preloadRunnable)
            }
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logVerbose("submitPreloadTask $offered and size is ${GlobalThreadUtils.preloadQueue.size}")
            }
        }
    }


    /**
     * 这里会分多种情况
     * 1. socket != null & != 预加载： 正常播放
     * 2. socket = null & 预加载：预加载
     */
    fun dispatchTask(
        socket: Socket?,
        task: FlowTask,
        periodPreloader: PeriodPreloader?,
        isSync: Boolean
    ) {
        // Dispatches one FlowTask to a client. Playback tasks arrive with a socket and isSync
        // true. Preload tasks arrive with a null socket and isSync false.
        val sourceUrlFileName = task.sourceUrlFileName
        val realPlayUrl = task.realPlayUrl
        // Clients are keyed by the real play URL's file name. Source URLs that resolve to the same
        // file therefore share a client and its socket thread.
        val fileName = UrlUtils.getFileNameFromUrl(realPlayUrl)
        val videoClient: VideoSocketClient?
        synchronized(clientCache) {
            var client = clientCache[fileName]
            if (client == null) {
                client = VideoSocketClient(appContext, task.sourceUrl, task.sourceUrlFileName, fileName, serverBuilder, this)
                clientCache.put(fileName, client)
            }
            videoClient = client
        }

        StatisticManager.getStatistic(sourceUrlFileName)

        // 产生一个 Writer
        var writer: AbstractDataWriter? = if (videoClient != null) {
            // A task with a preload config gets a RangeClient. Any other task must carry a
            // non-null socket for SocketWriter.
            val socketWriter: AbstractDataWriter = if (task.hasPreLoadConfig()) {
                // 预加载：按请求范围计算长度
                val requestConfig = task.httpGetRequest
                val maxSize = requestConfig.maxSize
                // maxSize -1 means unbounded. Example: maxSize 1048576 with startTime 262144 gives
                // a range length of 786432.
                val theMaxSize = if (maxSize == -1L) Long.MAX_VALUE else maxSize - requestConfig.startTime

                videoClient.RangeClient(theMaxSize, task.preLoadConfig!!)
            } else {
                videoClient.SocketWriter(socket!!)
            }
            // Starting at the request's startTime makes length() report the start offset until
            // writing advances it.
            socketWriter.position = task.httpGetRequest.startTime
            socketWriter
        } else {
            null
        }

        // 为 Event 赋值
        if (periodPreloader != null) {
            // Without a range writer the period preloader has nothing to follow, so its listener
            // is told the transfer finished right away.
            if (writer !is VideoSocketClient.RangeClient) {
                // 不是预加载的 Writer，直接结束
                periodPreloader.listener?.onFinish()
            } else {
                periodPreloader.socketWriter = writer
            }
        }

        // Playback returns at once and leaves the serving to the client's socket thread. writer is
        // non-null whenever videoClient is.
        if (isSync) {
            videoClient?.runOnSocketThread {
                it.processRequest(writer!!, task)
            }
        } else {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("preload execute start")
            }
            try {
                // The latch keeps the calling preload thread occupied until processRequest returns
                // on the socket thread.
                val latch = CountDownLatch(1)
                val finalWriter = writer
                videoClient?.runOnSocketThread {
                    it.processRequest(finalWriter!!, task)
                    latch.countDown()
                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logDebug("preload execute complete in thread")
                    }
                }
                latch.await() //wait for block
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("preload execute complete")
                }
            } catch (ex: Exception) {
                if (VideoCacheLogger.isLoggable()) {
                    ex.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * Serves one accepted socket. It reads header lines up to the first blank line or end of
         * stream, and joins them with '\n' for CacheConfig to parse.
         */
        fun handleSocketRequest(server: VideoSocketServer, socket: Socket) {
            // 读取请求头，直到空行
            val inputStream = socket.getInputStream()
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            val requestStringBuilder = StringBuilder()
            var s: String? = null
            // The lambda assigns the next line to s and yields it, so the loop stops at end of
            // stream.
            while ({ s = bufferedReader.readLine();s }() != null) {
                if (TextUtils.isEmpty(s)) {
                    break
                }
                requestStringBuilder.append(s)
                requestStringBuilder.append('\n')
            }
            val requestString = requestStringBuilder.toString()
            // 解析请求头
            val httpGetRequest = CacheConfig(requestString)
            val url = httpGetRequest.url

            val sourceUrl: String = try {
                URLDecoder.decode(url, "utf-8") ?: ""
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Error decoding url", e)
            }

            // 解析地址
            val videoDataBean = server.dataCache[sourceUrl]

            if (videoDataBean == null) {
                // 没有视频数据时不使用缓存
                httpGetRequest.useCache = false
            }
            // When the request carries no params, the preferred resolution falls back to
            // VIDEO_720.
            val preferVideoResolution = httpGetRequest.params?.videoResolution ?: VideoResolution.VIDEO_720

            val realPlayUrl = DispatchControllerV2.pickUrl(sourceUrl, videoDataBean, preferVideoResolution)
            val realPlayUrlPath = UrlUtils.getPathWithQuery(realPlayUrl)
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("cacheFlow handleSocketRequest $httpGetRequest")
            }

            // The file name here comes from the source URL. The client cache key in dispatchTask
            // comes from the real play URL.
            val flowTask = FlowTask(
                socket.hashCode(), sourceUrl, videoDataBean, UrlUtils.getFileNameFromUrl(sourceUrl),
                realPlayUrl, realPlayUrlPath, httpGetRequest, null, httpGetRequest.useCache, httpGetRequest.params
            )
            // isSync true hands the socket to the client thread, and the accept side does not wait
            // for the response.
            server.dispatchTask(socket, flowTask, null, true)
        }
    }
}
