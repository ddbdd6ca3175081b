/*
 * Runs one preload request as a two-phase download. The constructor replaces the request's
 * PreloadParams with a probe capped at 1572864 bytes, or at maxSize if that is smaller, and keeps
 * the caller's params and listener aside. When the probe finishes, its listener reads the
 * MoovTrackAnalyzer from socketWriter, computes a byte range for each track, merges ranges that
 * lie close together, and sends each merged range as a new sub-request to the VideoSocketServer.
 * One PeriodDownloadListener gathers the callbacks of all sub-requests. socketWriter must be
 * assigned before the probe finishes, because the callback casts it to a non-null type.
 */
package com.renvozo.lib.videocache3.main

import com.renvozo.lib.videocache3.mp4.MoovTrackAnalyzer
import com.renvozo.lib.videocache3.preload.PreloadMode
import kotlin.jvm.internal.Ref
import kotlin.math.min
import app.preload.PreloadParams
import track.PeriodRange

/**
 * 片段预缓存实现
 * 1. 对 Request 包装一层来替换对应的监听为内部监听
 * 2. 监听回调为 finish 时解析数据，获取对应的预缓存片段列表
 * 3. 对片段列表按间隔 1572864 字节分组
 * 4. 对每组片段创建对应的预缓存 Request，Request 包含对应的预缓存范围和原始任务参数
 * 5. 并发发起预缓存任务
 */
internal class PeriodPreloader(private val socketServer: VideoSocketServer, private val request: Request) {
    /**
     * The caller's own TransferListener from the original params; the final start, progress and
     * finish notifications for the whole preload go here.
     */
    val listener: TransferListener?
    private val config: PreloadParams
    var socketWriter: VideoSocketClient.PreloadSocketWriter? = null

    init {
        var builder = request.builder
        // Requires the builder to already carry PreloadParams, otherwise the !! throws; these
        // original params supply the maxSize budget that limits the later sub-requests.
        config = builder.listener!!
        listener = config.proxyConfig
        // 设置回调为内部 Listener
        builder.listener = PreloadParams(if (config.maxSize == -1L) 1572864L else min(1572864L, config.maxSize)).also {
            // The probe's listener ignores start and progress; only its finish starts the second
            // phase. Example: maxSize -1 gives a 1572864-byte probe, and maxSize 500000 gives a
            // 500000-byte probe.
            it.proxyConfig = object : TransferListener {
                override fun onStart() {}

                override fun onProgress(
                    downloadSize: Int,
                    startOffset: Long,
                    period: Long,
                    totalSize: Long,
                ) {
                    // do nothing
                }

                override fun onFinish() {
                    if (VideoCacheLogger.isLoggable()) VideoCacheLogger.logDebug("period preload analyze download complete")
                    // Resolves to the caller's original params, not the probe, so downloadCount
                    // below uses the caller's maxSize.
                    val config = config
                    // The as-cast throws if socketWriter was never assigned.
                    val socketWriter = socketWriter as VideoSocketClient.PreloadSocketWriter
                    var analyzer = socketWriter.analyzer
                    // Without sample tables there is nothing to split, so the caller is told the
                    // preload finished after the probe alone.
                    if (analyzer !is MoovTrackAnalyzer) {
                        listener?.onFinish()
                        return
                    }

                    // 按各 track 的样本索引计算需要预缓存的字节范围，失败时为 null
                    var periodList: ArrayList<PeriodRange>? = null
                    val tracks = analyzer.trackSamples
                    if (tracks != null && tracks.isNotEmpty() && analyzer.duration > 0) {
                        try {
                            val list = ArrayList<PeriodRange>(tracks.size)
                            // Both bounds are milliseconds scaled by 1000; since duration is
                            // positive here, min(0, duration) is 0, so startTime and endTime are
                            // both 0.
                            val startTime = 0 * 1000L
                            val endTime = min(0, analyzer.duration) * 1000L
                            for (samples in tracks) {
                                if (samples == null) continue
                                var startOffset = -1L
                                var endOffset = -1L
                                // startOffset is overwritten on each match, so it ends at the last
                                // qualifying keyframe; endOffset is set only once. If no sample
                                // reaches endTime, endOffset stays -1.
                                for (i in samples.timestamps.indices) {
                                    // 起始时间之前最后一个关键帧的偏移
                                    if ((samples.flags[i] and 1) != 0 && samples.timestamps[i] <= startTime) {
                                        startOffset = samples.offsets[i]
                                    }
                                    // 结束时间之后第一个样本的末尾
                                    if (endOffset == -1L && samples.timestamps[i] >= endTime) {
                                        endOffset = samples.offsets[i] + samples.sizes[i]
                                    }
                                }
                                // A track with no qualifying keyframe adds no range.
                                if (startOffset != -1L) {
                                    list.add(PeriodRange(samples.trackId, startOffset, endOffset))
                                }
                            }
                            periodList = list
                        } catch (e: Exception) {
                            if (VideoCacheLogger.isLoggable()) {
                                VideoCacheLogger.logInfoException("analyze period failed", e)
                            }
                        }
                    }
                    // A failed or empty analysis completes the preload through the caller's
                    // finish, and no sub-requests are sent.
                    if (periodList.isNullOrEmpty()) {
                        VideoCacheLogger.logDebug("period preload analyze result size " + periodList?.size)
                        listener?.onFinish()
                        return
                    }

                    periodList.forEach {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("period preload analyze result " + it.trackId + " " + it.start + " " + it.end)
                        }
                    }
                    // 将片段数大于 1 的进行分组处理
                    val sortedList = if (periodList.size == 1) {
                        listOf(PeriodRange(periodList[0].trackId, periodList[0].start, periodList[0].end))
                    } else {
                        // Sorts by start and then sweeps: a range that begins more than 1572864
                        // bytes past the current group's end closes that group; otherwise it
                        // extends the end. Example: [0,100], [200,300], [2000000,2100000] give the
                        // groups [0,300] and [2000000,2100000]. Merged groups get trackId 0.
                        ArrayList<PeriodRange>().also { newList ->
                            periodList.sortWith(PeriodRangeComparator())
                            var start = 0L
                            var end = 0L
                            for (i in periodList.indices) {
                                if (i == 0) {
                                    start = periodList[0].start
                                    end = periodList[0].end
                                } else {
                                    val currentStart = periodList[i].start
                                    val currentEnd = periodList[i].end
                                    if (currentStart - end > 1572864L) {
                                        newList.add(PeriodRange(0, start, end))
                                        start = periodList[i].start
                                        end = currentEnd
                                    } else {
                                        if (currentEnd == -1L || currentEnd > end) {
                                            end = currentEnd
                                        }
                                    }
                                }
                                // end 为 -1 时不再继续分组
                                if (end == -1L) {
                                    // Once a group's end is -1 it already reaches the end of the
                                    // file, so the sweep stops and emits it.
                                    newList.add(PeriodRange(0, start, end))
                                    return@also
                                }
                            }
                            // Emits the last open group; a group whose start equals its end is
                            // dropped.
                            if (start != end) newList.add(PeriodRange(0, start, end))
                        }
                    }

                    // 分组完毕，并发下载各自的分组重新对应一个 socketRequest
                    val pendingCount = Ref.IntRef()
                    // Starts at the number of groups, so the caller's finish fires only after
                    // every group has finished or been skipped.
                    pendingCount.element = sortedList.size
                    val countDownListener = PeriodDownloadListener(this@PeriodPreloader, pendingCount)
                    val status = socketWriter.status
                    // A byte budget shared by all groups, where -1 means unlimited. Example:
                    // maxSize 3000000 with groups of 2000000 and 1500000 downloads 2000000, caps
                    // the second group at 1000000, and finishes any third group immediately.
                    var downloadCount = config.maxSize
                    if (downloadCount == -1L) {
                        downloadCount = Long.MAX_VALUE
                    }
                    sortedList.forEach { range ->
                        val startOffset = range.start
                        var endOffset = range.end
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("period preload download range $startOffset $endOffset $downloadCount")
                        }
                        // Counting skipped groups as finished still lets pendingCount reach zero.
                        if (downloadCount <= 0) {
                            // 后续由于大小达到上限的 PeriodRange 直接回调 finish
                            countDownListener.onFinish()
                        } else {
                            if (endOffset <= startOffset) {
                                // track 索引信息析取出来的偏移量都是 -1 表示修改到整个文件的末尾
                                endOffset = status.toLong()
                            }
                            // 下载大小不能超过剩余的可预缓存大小
                            if (endOffset - startOffset > downloadCount) {
                                endOffset = startOffset + downloadCount
                            }
                            val downloadSize = endOffset - startOffset
                            downloadCount -= downloadSize
                            // Each sub-request gets its own params, holding the group's start
                            // offset, its size and the shared countdown listener.
                            val params = PreloadParams(downloadSize).also {
                                it.startTime = startOffset
                                it.proxyConfig = countDownListener
                            }
                            val sourceUrl = request.builder.sourceUrl
                            val builder = Request.Builder(sourceUrl)
                            builder.listener = request.builder.listener
                            builder.preferVideoResolution = request.builder.preferVideoResolution
                            builder.cacheEnabled = request.builder.cacheEnabled
                            val subRequest = Request(builder)
                            // The builder first copies the original builder's listener, which is
                            // the probe params set in init, and then replaces it with this group's
                            // params.
                            builder.listener = params
                            if (VideoCacheLogger.isLoggable()) {
                                VideoCacheLogger.logDebug("--- enqueue new Request ----")
                            }
                            if (builder.listener == null) {
                                socketServer.getProxyUrl(subRequest, newCallCallback(subRequest))
                            } else {
                                socketServer.preload(subRequest)
                            }
                        }
                    }
                }
            }
            // Timeout 0 and PERIOD mode are set only on the probe params; the sub-request params
            // keep their defaults.
            it.timeoutMillis = 0
            it.mode = PreloadMode.PERIOD
        }
    }
}
