/*
 * Acts as a pass-through step: it requires a dispatched URL, returns early with completion if
 * interrupted, logs the URL and its host, and forwards to the next step. The companion holds a
 * lazily created pool of three threads, whose idle threads, core ones included, time out after 10
 * ms.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.net.Uri
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.GlideImageLoader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class QingCDNChain(context: Context, lifecycle: VideoCacheFlow, fileNameGenerator: GlideImageLoader) : BaseChain(context, lifecycle, fileNameGenerator) {

    override fun getName(): String {
        return "QingCDNChain"
    }

    companion object {
        private val qingCdnThreadLazy = lazy {
            ThreadPoolExecutor(3, 3, 10, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>()).apply { allowCoreThreadTimeOut(true) }
        }
        private val qingCdnThread by qingCdnThreadLazy
    }

    override fun process(params: ChainParams, socketDataWriter: CacheFileAccess, callback: FlowCallback) {
        // This check runs before startChain, so a missing dispatchedUrl throws without any
        // lifecycle events; DispatchV2Chain sets the field before calling next.
        val oldUrl = params.videoUrl.dispatchedUrl ?: throw NullPointerException()
        lifecycle.startChain(this)
        if (isInterrupted()) {
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        val rawUri = Uri.parse(oldUrl)

        VideoCacheLogger.logDebug("QingCDNChain: url is:$oldUrl and host is:${rawUri.host} and qingCdnHost:false ")
        lifecycle.completeChain(this)
        next?.process(params, socketDataWriter, callback)
    }
}
