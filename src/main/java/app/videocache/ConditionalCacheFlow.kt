/*
 * Picks the sequence of links this video cache flow runs through, chosen once at construction by
 * useCache. With cache, the head is a DispatchV2Chain; without it, the head is a NoDispatchChain.
 * In both cases a WithoutCacheChain is appended after the head. Every link gets the same context,
 * this flow and serverBuilder.timer, and getChain returns the root read from the last link.
 */
package app.videocache

import android.content.Context
import app.preload.CacheConfig as PreloadCacheConfig
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.WithoutCacheChain
import com.renvozo.lib.videocache3.chain.NoDispatchChain

class ConditionalCacheFlow(
    context: Context,
    sourceUrl: String,
    serverBuilder: PreloadCacheConfig,
    useCache: Boolean,
) : VideoCacheFlow(sourceUrl, serverBuilder) {

    /**
     * Both init branches assign this, so it is set before getChain can be called.
     */
    private var chain: BaseChain

    init {
        val fileNameGenerator = serverBuilder.timer
        if (useCache) {
            val dispatchV2Chain = DispatchV2Chain(context, this, fileNameGenerator)
            val noCacheChain = WithoutCacheChain(context, this, fileNameGenerator)
            dispatchV2Chain.appendChain(noCacheChain)
            chain = noCacheChain.root
        } else {
            val noDispatchCkChain = NoDispatchChain(context, this, fileNameGenerator)
            val noCacheChain = WithoutCacheChain(context, this, fileNameGenerator)
            noDispatchCkChain.appendChain(noCacheChain)
            chain = noCacheChain.root
        }
    }

    override fun getChain(): BaseChain {
        return chain
    }
}
