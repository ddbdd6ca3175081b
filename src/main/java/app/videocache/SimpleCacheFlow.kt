/*
 * Simplest flow: a single LocalSourceChain link, built at construction with serverBuilder.timer.
 * Its root is stored once and returned by every getChain call.
 */
package app.videocache

import android.content.Context
import app.preload.CacheConfig as PreloadCacheConfig
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.LocalSourceChain

class SimpleCacheFlow(
    context: Context,
    sourceUrl: String,
    serverBuilder: PreloadCacheConfig,
) : VideoCacheFlow(sourceUrl, serverBuilder) {

    private val chain: BaseChain = LocalSourceChain(context, this, serverBuilder.timer).root
    override fun getChain(): BaseChain {
        return chain
    }
}
