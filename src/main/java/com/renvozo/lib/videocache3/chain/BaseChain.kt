/*
 * Forms a doubly linked chain of processing steps that share a set of bridges. appendChain links a
 * successor and merges the bridge entries so that both steps hold the same keys. interrupt and
 * resetInterrupt travel forward through next. isInterrupted is true if the current thread, this
 * step or any later step is interrupted. Subclasses override process to do their work and then
 * pass control to next.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import androidx.collection.SparseArrayCompat
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.FlowTask
import app.videocache.VideoCacheFlow
import app.videocache.source.PlaybackUrl
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.http.ReusableCall
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.GlideImageLoader
import bridge.Bridge

open class BaseChain(val context: Context, val lifecycle: VideoCacheFlow, val fileNameGenerator: GlideImageLoader) {

    /**
     * Lazy, so the SparseArrayCompat is created only on first access.
     */
    private val bridgeArrayLazy = lazy { SparseArrayCompat<Bridge>() }
    val bridgeArray by bridgeArrayLazy
    var next: BaseChain? = null

    /**
     * Key 0 holds the step's bridge; this is null until some step puts one there.
     */
    val bridge: Bridge? get() = bridgeArray.get(0)

    var previous: BaseChain? = null

    var interrupted: Boolean = false

    open internal fun getName(): String = this.javaClass.simpleName

    /**
     * Follows previous links recursively back to the first step.
     */
    internal fun getRoot(): BaseChain {
        if (previous != null) return previous!!.getRoot()
        return this
    }

    internal open fun interrupt(interruptType: Int) {
        VideoCacheLogger.logInfo("------ interrupt($interruptType) in $this ---")
        interrupted = true
        next?.interrupt(interruptType)
    }

    internal fun resetInterrupt() {
        interrupted = false
        next?.resetInterrupt()
    }

    internal fun isInterrupted(): Boolean {
        return Thread.currentThread().isInterrupted || interrupted || next?.isInterrupted() ?: false
    }

    open fun process(params: ChainParams, socketDataWriter: CacheFileAccess, callback: FlowCallback) {

    }

    /**
     * This step first takes the successor's entries, which win on equal keys. The successor is
     * then refilled with the merged entries, so both hold equal contents but in separate arrays;
     * later puts on one do not reach the other.
     */
    internal fun appendChain(chain: BaseChain) {
        bridgeArray.putAll(chain.bridgeArray)
        chain.bridgeArray.clear()
        chain.bridgeArray.putAll(bridgeArray)
        chain.previous = this
        this.next = chain
    }

    data class ChainParams(val videoUrl: PlaybackUrl, val videoDataBean: VideoDataBean?, val flowTask: FlowTask, val videoInfoCache: IVideoInfoCache, var httpResponseCache: ReusableCall? = null)
}
