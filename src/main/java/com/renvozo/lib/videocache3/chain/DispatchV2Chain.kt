/*
 * Chooses the URL a playback flow downloads from, preferring a backup CDN host with no recorded
 * failures and replacing the source URL's path with the task's file name. onError records failures
 * into statistics and per-host error counts, process reads those counts to pick a host, and
 * interrupt(-1) clears them; all three lock the controller. When no usable URL remains, process
 * interrupts the later steps and completes. Otherwise it stores the URL on the PlaybackUrl and
 * calls the next step.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.dispatch.DispatchControllerV2
import com.renvozo.lib.videocache3.dispatch.UrlRefresher
import com.renvozo.lib.videocache3.dispatch.YieldDispatcher
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.qingcdn.QingCdnTransformException
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.GlideImageLoader
import com.renvozo.lib.videocache3.util.UrlUtils
import bridge.DispatchBridge

class DispatchV2Chain(context: Context, lifecycle: VideoCacheFlow, fileNameGenerator: GlideImageLoader) : BaseChain(context, lifecycle, fileNameGenerator), DispatchBridge {

    private val dispatchController = DispatchControllerV2(fileNameGenerator)

    /**
     * Registers itself under key 0, so BaseChain.bridge returns this step and appendChain copies
     * it to later steps.
     */
    init {
        bridgeArray.put(0, this)
    }

    override fun getName(): String {
        return "DispatchV2Chain"
    }

    override fun onError(sourceUrl: String, playUrl: String, e: Exception) {
        synchronized(dispatchController) {
            val statistic = StatisticManager.getStatistic(dispatchController.fileNameGenerator.generateName(sourceUrl))
            if (statistic != null) {
                // QingCdnTransformException messages go into errorMap keyed by the message, and
                // only when non-empty; other errors go through addError with code 0.
                if (e is QingCdnTransformException) {
                    val message = e.toString()
                    if (!TextUtils.isEmpty(message)) {
                        statistic.errorMap[message] = "0"
                    }
                } else {
                    statistic.addError(0, e.toString())
                }
            }
            // Counts are keyed by the host of playUrl, the URL actually played, which is the same
            // key process looks up for backups and the source host.
            val host = Uri.parse(playUrl).host
            if (host != null) {
                // count failures per host so another cdn is preferred next time
                val errorCount = (dispatchController.hostErrorCountMap[host] ?: 0) + 1
                dispatchController.hostErrorCountMap[host] = errorCount
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow onError $host $errorCount")
                }
            }
        }
    }

    override fun resolveDispatchUrl(playUrl: String): String {
        return UrlRefresher.refresh403Url(fileNameGenerator, playUrl)
    }

    override fun interrupt(interruptType: Int) {
        // Only type -1 clears the error counts, making every host eligible again; every type then
        // marks this and later steps interrupted.
        if (interruptType == -1) {
            synchronized(dispatchController) {
                dispatchController.hostErrorCountMap.clear()
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow hostErrorCountMap reset")
                }
            }
        }
        super.interrupt(interruptType)
    }

    override fun process(params: ChainParams, socketDataWriter: CacheFileAccess, callback: FlowCallback) {
        lifecycle.startChain(this)
        if (isInterrupted()) {
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }

        var newUrl: String? = null
        val sourceUrl = params.videoUrl.sourceUrl
        val fileName = params.flowTask.realPlayFileNameWithParams
        dispatchController.apply {
            synchronized(this) {
                var bestCdn: String? = null
                // A source URL without a host throws here, so process ends without completing the
                // chain or calling the callback.
                val localHost: String = Uri.parse(sourceUrl).host ?: throw NullPointerException()
                val httpDns = YieldDispatcher.mHttpDnsResult
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebugTagged("DispatchControllerV2", "find best fileName $fileName")
                }

                // Starting at 1 means only hosts with zero errors qualify, and the first such host
                // in list order wins, because a later host needs a strictly lower count. For
                // example, backups a, b and c with counts 2, 0 and 0 pick b.
                var bestErrorCount = 1
                // Backups are looked up by the source host. A missing DNS result, backup map or
                // entry leaves bestCdn null.
                httpDns?.cdn_backup_hosts?.run {
                    (this[localHost])?.forEach { host ->
                        val errorCount = (hostErrorCountMap[host] ?: 0)
                        if (errorCount < bestErrorCount) {
                            bestCdn = host
                            bestErrorCount = errorCount
                        }
                    }
                }
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow find best cdn $bestCdn")
                }

                // With no clean backup, any recorded failure on the source host leaves newUrl null
                // and stops the flow. Otherwise the source host is kept and the substring returned
                // by getPathWithQuery is replaced with fileName.
                if (bestCdn == null) {
                    val allHostErrorCount = (hostErrorCountMap[localHost] ?: 0)
                    newUrl = if (allHostErrorCount > 0) {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow not url to play, stop.")
                        }
                        null
                    } else {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow host error full, use source url $sourceUrl")
                        }
                        sourceUrl.replace(UrlUtils.getPathWithQuery(sourceUrl), fileName)
                    }

                } else {
                    // String.replace swaps every occurrence of the source host text in the URL,
                    // not only the authority.
                    val oldUrl = sourceUrl.replace(UrlUtils.getPathWithQuery(sourceUrl), fileName)
                        .replace(localHost, bestCdn!!)
                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logDebugTagged("DispatchControllerV2", "find best cdn url $oldUrl")
                    }
                    // The rewritten candidate passes through UrlRefresher.applyRefreshedUrl before
                    // it is used.
                    newUrl = UrlRefresher.applyRefreshedUrl(oldUrl)
                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logDebugTagged("DispatchControllerV2", "cacheFlow find best play url $newUrl")
                    }
                }
            }
        }

        StatisticManager.getStatistic(params.flowTask.sourceUrlFileName)

        if (newUrl == null) {
            StatisticManager.getStatistic(params.flowTask.sourceUrlFileName)
            // Type 2 marks this and every later step interrupted, so they return early if reached;
            // the lifecycle and the callback are still told of completion.
            super.interrupt(2)
            lifecycle.interruptChain(this, callback)
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }

        // Both fields get the chosen URL. QingCDNChain reads dispatchedUrl and throws if it is
        // null.
        params.videoUrl.apply {
            dispatchedUrl = newUrl
            realPlayUrl = newUrl
        }
        // Completion is reported before hand-off, so the next step starts only after this step has
        // completed.
        lifecycle.completeChain(this)
        next?.process(params, socketDataWriter, callback)
    }
}
