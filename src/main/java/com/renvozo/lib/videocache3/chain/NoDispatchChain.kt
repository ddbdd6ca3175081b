/*
 * Prepares the play URL for the next chain step without any dispatch lookup: the source URL is
 * passed through UrlRefresher.applyRefreshedUrl and becomes both dispatchedUrl and realPlayUrl
 * before next.process runs. On construction it registers itself as the DispatchBridge at key 0 of
 * bridgeArray2, so it also serves 403 URL refreshes and receives error reports. After an onError
 * call, later process calls interrupt with state 2 and complete the callback instead of
 * forwarding, until interrupt2(-1) clears the flag.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import bridge.DispatchBridge
import com.renvozo.lib.videocache3.dispatch.UrlRefresher
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.GlideImageLoader
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow

class NoDispatchChain(
        context: Context,
        lifecycle: VideoCacheFlow,
        fileNameGenerator: GlideImageLoader
) : BaseChain(context, lifecycle, fileNameGenerator), DispatchBridge {
    private var downloadError = false
    override fun getName(): String {
        return "NoDispatchChain"
    }

    override fun interrupt2(resetState: Int) {
        if (resetState == -1) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("reset download error")
            }
            downloadError = false
        }
        super.interrupt2(resetState)
    }

    override fun process(
            params: ChainParams,
            socketDataWriter: CacheFileAccess,
            callback: FlowCallback
    ) {
        val dispatchParams = params.videoUrl
        this.lifecycle.startChain(this)
        if (isInterrupted) {
            this.lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        // Set by onError. While it stays set, every call stops here, so the URL fields are never
        // filled and the next step never runs.
        if (downloadError) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("NoDispatchChain has not url to play")
            }
            StatisticManager.getStatistic(params.flowTask.sourceUrlFileName)
            // Calling super directly skips this class's own -1 check, so the error flag stays set.
            super.interrupt2(2)
            this.lifecycle.interruptChain(this, callback)
            this.lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        val sourceUrl = UrlRefresher.applyRefreshedUrl(dispatchParams.sourceUrl)
        dispatchParams.dispatchedUrl = sourceUrl
        dispatchParams.realPlayUrl = sourceUrl
        this.lifecycle.completeChain(this)
        this.next?.process(params, socketDataWriter, callback)
    }

    /**
     * Used through the bridge when a 403 needs a new URL. The result comes from
     * UrlRefresher.refresh403Url using this chain's fileNameGenerator.
     */
    override fun dispatchUrl(playUrl: String): String {
        return UrlRefresher.refresh403Url(fileNameGenerator, playUrl)
    }

    override fun onError(sourceUrl: String, playUrl: String, e: Exception) {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebugException("onError ", e)
        }
        downloadError = true
    }

    init {
        bridgeArray2.put(0, this)
    }
}
