/*
 * Base for the video cache flows. It stores the source URL, derives a per-URL cache path inside an
 * mt_video_cache directory, and runs a task by handing ChainParams built from it to the subclass's
 * chain. startChain and completeChain record statistics under the cache file name and arm or
 * cancel a TimeoutMonitor timeout.
 */
package app.videocache

import android.os.Environment
import app.preload.CacheConfig
import app.videocache.source.PlaybackUrl
import app.videocache.source.SourceUrl
import com.renvozo.lib.videocache3.cache.info.DatabaseVideoInfoCache
import com.renvozo.lib.videocache3.cache.info.DiskVideoInfoCache
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.ChainInterruptException
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.UrlUtils
import logcollect.TimeoutMonitor
import java.io.File
import java.io.IOException

abstract class VideoCacheFlow(
    sourceUrl: String,
    serverBuilder: CacheConfig
) {
    val sourceInfo = SourceUrl().apply {
        this.sourceUrl = sourceUrl
    }
    /**
     * Uses externalCacheDir, falling back to the app's cache path under external storage when that
     * is null. The file name comes from UrlUtils, so URLs that yield the same name share one path.
     */
    val cachePath: String = run {
        val ctx = serverBuilder.params.context
        val cacheDir = ctx.externalCacheDir ?: File(Environment.getExternalStorageDirectory(),
            "/Android/data/${ctx.packageName}/cache")
        val mtCacheDir = File(cacheDir, "mt_video_cache")
        if (!mtCacheDir.exists()) {
            mtCacheDir.mkdir()
        }
        mtCacheDir.path + File.separator + UrlUtils.getFileNameFromUrl(sourceUrl)
    }

    val cacheFileName = UrlUtils.getFileNameFromUrl(sourceUrl)


    companion object {
        @JvmStatic
        fun reportChainStatistic(cacheFileName: String?, name: String, start: Boolean) {
            // Records 1 on start and 3 on completion, with the name cut to at most two characters:
            // "Dispatch" becomes "Di", and a one-letter name stays whole. Nothing is recorded when
            // no statistic exists for the file name.
            StatisticManager.getStatistic(cacheFileName)?.recordChain(if (start) 1 else 3, name.substring(0, 2.coerceAtMost(name.length)))
        }
    }


    abstract fun getChain(): BaseChain

    @Throws(ChainInterruptException::class, IOException::class)
    fun processTask(task: FlowTask, socketDataWriter: CacheFileAccess, processCompleteCallback: FlowCallback) {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("CacheFlow start to get lock ")
        }
        // resetInterrupt clears an earlier interrupt so the reused chain can process this task.
        val chain = getChain().apply { resetInterrupt() }

        // Video info is always kept on disk
        val infoCacheMode = IVideoInfoCache.Mode.DISK
        // infoCacheMode is fixed to DISK, so video info always goes to a DiskVideoInfoCache at
        // cachePath.
        val params = BaseChain.ChainParams(PlaybackUrl(sourceInfo.sourceUrl), task.videoDataBean, task,
            if (infoCacheMode == IVideoInfoCache.Mode.DB) DatabaseVideoInfoCache()
            else DiskVideoInfoCache(cachePath)
        )
        chain.process(params, socketDataWriter, processCompleteCallback)
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("DispatchCacheFlow process done. interrupted? ${chain.isInterrupted}")
        }
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("CacheFlow release the lock ")
        }

    }

    fun startChain(chain: BaseChain) {
        val chainName = chain.getName()
        cacheFileName?.run {
            reportChainStatistic(cacheFileName, chainName, true)
        }
        // A timeout is scheduled only when a listener is set, and completeChain cancels it under
        // the same check.
        if (TimeoutMonitor.listener != null) {
            TimeoutMonitor.scheduleTimeout(chain, chain.getName())
        }

        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("---- cacheFlow chain $chain start ")
        }
    }

    fun completeChain(chain: BaseChain) {
        val chainName = chain.getName()
        cacheFileName?.run {
            reportChainStatistic(cacheFileName, chainName, false)
        }
        if (TimeoutMonitor.listener != null) {
            TimeoutMonitor.cancelTimeout(chain)
        }

        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("---- cacheFlow chain $chain complete ")
        }
    }

    fun interruptChain(chain: BaseChain, callback: FlowCallback) {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose("---- chain $chain is interrupted , and signal is 0")
        }
    }


    /**
     * DispatchCacheFlow calls this first in its override, so the chain is interrupted with -1
     * before its storages close.
     */
    open fun close() {
        getChain().interrupt(-1)
    }
}
