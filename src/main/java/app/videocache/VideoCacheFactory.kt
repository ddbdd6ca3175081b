/*
 * Chooses the VideoCacheFlow subclass for a source URL from its text and three flags.
 */
package app.videocache

import android.content.Context
import app.preload.CacheConfig

object VideoCacheFactory {
    @JvmStatic
    fun create(
        context: Context,
        serverBuilder: CacheConfig,
        sourceUrl: String,
        supportDispatch: Boolean,
        enableCache: Boolean,
        enableChain: Boolean
    ): VideoCacheFlow {
        // The case-sensitive Local check comes first, so such a URL gets SimpleCacheFlow even when
        // enableCache is true. Otherwise, enableCache with enableChain selects by supportDispatch,
        // enableCache alone gives FileCacheFlow, and no cache gives ConditionalCacheFlow.
        return if (sourceUrl.contains("Local")) {
            SimpleCacheFlow(context, sourceUrl, serverBuilder)
        } else if (enableCache) {
            if (enableChain) {
                when {
                    supportDispatch -> DispatchCacheFlow(context, sourceUrl, serverBuilder)
                    else -> NoDispatchCacheFlow(context, sourceUrl, serverBuilder)
                }
            } else {
                FileCacheFlow(context, sourceUrl, serverBuilder, supportDispatch)
            }
        } else {
            ConditionalCacheFlow(context, sourceUrl, serverBuilder, supportDispatch)
        }
    }
}
