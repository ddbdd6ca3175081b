/*
 * Builds a fixed three-link sequence with no dispatch choice: NoDispatchChain, then
 * GetFileLengthChain, then FileCacheHandleChain. The last link also gets the cache path and a
 * FileStoragePool over FixedPieceFileStorage. The flow owns that pool, and close shuts both its
 * fileStorage and its sliceCachePool2 after the base close.
 */
package app.videocache

import android.content.Context
import app.preload.CacheConfig as PreloadCacheConfig
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.FixedPieceFileStorage
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.chain.GetFileLengthChain
import com.renvozo.lib.videocache3.chain.NoDispatchChain
import com.renvozo.lib.videocache3.main.VideoCacheLogger

class NoDispatchCacheFlow(
    context: Context,
    sourceUrl: String,
    serverBuilder: PreloadCacheConfig,
) : VideoCacheFlow(sourceUrl, serverBuilder) {

    private var chain: BaseChain
    /**
     * This field is declared before the init block, so the pool is already constructed when
     * FileCacheHandleChain receives it.
     */
    private val cache: FileStoragePool = FileStoragePool(FixedPieceFileStorage())

    init {
        val fileNameGenerator = serverBuilder.timer
        val noDispatchChain = NoDispatchChain(context, this, fileNameGenerator)
        val getFileLengthChain =
            GetFileLengthChain(context, this, fileNameGenerator)

        noDispatchChain.appendChain(getFileLengthChain)
        // Reads the inherited cachePath once into a local that is handed to the handler link.
        val cachePath = cachePath
        val fileCacheHandleChain =
            FileCacheHandleChain(context, this, cachePath, cache, fileNameGenerator)
        getFileLengthChain.appendChain(fileCacheHandleChain)
        chain = fileCacheHandleChain.root
    }

    override fun getChain(): BaseChain {
        return chain
    }

    override fun close() {
        super.close()
        // The debug message is written only when logging is enabled.
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.d("cacheFlow close NoDispatchCacheFlow")
        }
        cache.fileStorage.close()
        cache.sliceCachePool2.close()
    }
}
