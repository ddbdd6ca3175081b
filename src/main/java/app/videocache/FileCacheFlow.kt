/*
 * Builds the link sequence for a file-backed video cache flow and owns one RandomAccessFileHolder
 * that it shares with its WithoutCacheChain2 tail. With useCache the order is DispatchV2Chain,
 * QingCDNChain, then WithoutCacheChain2; without it, NoDispatchChain, then WithoutCacheChain2.
 * getChain returns the root read from the tail. close releases the file handle after the base
 * class has closed.
 */
package app.videocache

import android.content.Context
import app.preload.CacheConfig as PreloadCacheConfig
import com.renvozo.lib.videocache3.cache.RandomAccessFileHolder
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.NoDispatchChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import com.renvozo.lib.videocache3.chain.WithoutCacheChain2

class FileCacheFlow(
    context: Context,
    sourceUrl: String,
    serverBuilder: PreloadCacheConfig,
    useCache: Boolean,
) : VideoCacheFlow(sourceUrl, serverBuilder) {

    /**
     * This field is declared before the init block, so the holder already exists when init passes
     * it to WithoutCacheChain2.
     */
    private val fileCache = RandomAccessFileHolder()
    private var chain: BaseChain

    init {
        val fileNameGenerator = serverBuilder.timer
        if (useCache) {
            val dispatchChain = DispatchV2Chain(context, this, fileNameGenerator)
            val qingCDNChain = QingCDNChain(context, this, fileNameGenerator)
            dispatchChain.appendChain(qingCDNChain)
            val noCacheChain2 =
                WithoutCacheChain2(context, this, fileNameGenerator, fileCache, cachePath)
            qingCDNChain.appendChain(noCacheChain2)
            chain = noCacheChain2.root
        } else {
            val noDispatchCkChain = NoDispatchChain(context, this, fileNameGenerator)
            val noCacheChain2 =
                WithoutCacheChain2(context, this, fileNameGenerator, fileCache, cachePath)
            noDispatchCkChain.appendChain(noCacheChain2)
            chain = noCacheChain2.root
        }
    }

    override fun getChain(): BaseChain {
        return chain
    }

    override fun close() {
        super.close()
        //关闭文件句柄
        synchronized(fileCache) {
            // Any throwable from closing is dropped, so close still returns normally.
            try {
                fileCache.file?.close()
                fileCache.file = null
            } catch (e: Throwable) {
            }
        }
    }
}
