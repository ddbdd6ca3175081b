/*
 * Serves as the app's single entry point for Live Photo work: checking device support, identifying
 * media items, and extracting a video, cover and first frame into a working directory. The
 * device-support check runs at most once at a time: concurrent callers share one Deferred, and its
 * result is cached in a volatile field. Identification results are cached in an in-memory LRU
 * backed by SharedPreferences, and a generation counter stops results that were computed before a
 * cache clear from being written back. preparePreviewVideo produces the PreparedVideoFile that
 * prepareSelectionFiles needs, so callers run them in that order. Each library call first goes
 * through ensureInitialized, and stale-directory cleanup uses sessionLock to skip paths listed in
 * activeSessionPaths.
 */
package com.renvozo.picchi.foundation.service.livephoto

import app.album.mode.MediaItem
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.LruCache
import com.renvozo.library.analytics.TeemoIrregularUtils
import com.renvozo.library.livephoto.create.LivePhotoSupport.LivePhotoSupportConfig
import com.renvozo.library.livephoto.utils.LivePhotoIdentifyUtil
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.VideoUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.livephoto2.DeviceUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Live Photo 能力网关。
 *
 * 收口厂商 SDK 调用、设备能力判定、文件提取与导出。
 */
object LivePhotoUtil {

    /**
     * Success carries the library's answer; Failure wraps the exception from identification or
     * initialization and is never cached.
     */
    sealed interface IdentifyResult {
        data class Success(val isLivePhoto: Boolean) : IdentifyResult
        data class Failure(val throwable: Exception) : IdentifyResult
    }

    /**
     * width and height are already swapped for 90/270-degree rotation; frameCount is null when it
     * was not requested or could not be read.
     */
    data class PreparedVideoFile(
        val videoFile: File,
        val durationMs: Long,
        val frameCount: Long?,
        val width: Int,
        val height: Int,
    )

    /**
     * width and height fall back from the video to the first-frame bitmap to the media item,
     * whichever is first positive.
     */
    data class PreparedSelectionFiles(
        val coverFile: File,
        val firstFrameFile: File,
        val videoFile: File,
        val durationMs: Long,
        val frameCount: Long?,
        val width: Int,
        val height: Int,
    )

    /**
     * SupervisorJob keeps one failed async from cancelling the scope, and running the device check
     * here means a cancelled caller does not cancel the task other callers share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * null means not yet known; the only write is the task's result, so once set it stays for the
     * life of the process.
     */
    @Volatile
    private var deviceSupported: Boolean? = null
    /**
     * Read and written only under supportLock; it holds the in-flight check so concurrent callers
     * await the same Deferred.
     */
    private var deviceSupportTask: Deferred<Boolean>? = null
    private val supportLock = Any()
    private val initLock = Any()
    @Volatile
    private var initialized = false
    /**
     * Holds up to 512 entries; reads and writes happen under identifyCacheLock together with
     * cacheGeneration and the SharedPreferences file.
     */
    private val identifyCache = LruCache<String, Boolean>(512)
    private val identifyCacheLock = Any()
    /**
     * clearIdentifyCache increments it, and identify snapshots it before the slow library call to
     * compare afterwards.
     */
    private var cacheGeneration = 0L
    internal val sessionLock = Any()
    /**
     * Absolute paths that cleanupStaleAlbumSessions must not delete; any code that changes this
     * set must hold sessionLock for the check-then-delete there to hold.
     */
    internal val activeSessionPaths = linkedSetOf<String>()

    /**
     * 导出 Live Photo，具体实现委托给 [LivePhotoExporter]。
     */
    suspend fun saveLivePhoto(
        context: Context,
        sourcePath: String,
        outputPath: String,
        drawCover: Boolean,
        logTag: String,
        report: LivePhotoSaveReport
    ) = LivePhotoExporter.save(
        context.applicationContext,
        sourcePath,
        outputPath,
        drawCover,
        report,
        logTag
    )

    /**
     * 异步检查当前设备是否支持 Live Photo 功能。
     *
     * 结果缓存在 [deviceSupported] 字段，写入后后续调用直接命中缓存。
     * 并发调用共享同一个检查任务；检查异常时按不支持处理。
     */
    suspend fun isDeviceSupported(context: Context): Boolean {
        // Lock-free fast path once the volatile result has been published.
        deviceSupported?.let { return it }

        // 锁内只决定是否需要启动检查任务并取得 Deferred 引用，不在锁内等待结果。
        val task = synchronized(supportLock) {
            // Second check under the lock covers a task that finished between the fast path and
            // acquiring the lock.
            if (deviceSupported != null) return@synchronized null
            // An existing task is reused, so two callers arriving together start only one check.
            deviceSupportTask ?: scope.async {
                val result = try {
                    checkDeviceSupport(context)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so it is not cached as false; any other Throwable,
                    // including Errors, becomes a cached false.
                    if (e is CancellationException) throw e
                    // 捕获 Throwable 以覆盖底层库可能抛出的 Error；取消异常继续向上抛出。
                    SafeLogger.instance.error(TAG, "Live Photo 设备能力检查失败", e)
                    false
                }
                // Published inside the task before it completes, so later callers hit the fast
                // path even before the task reference is cleared.
                deviceSupported = result
                result
            }.also { deviceSupportTask = it }
        }

        // 锁内发现缓存已写入时直接返回缓存值。
        deviceSupported?.let { return it }
        if (task == null) {
            SafeLogger.instance.error(TAG, "Live Photo 设备能力检查任务缺失")
            return false
        }

        // If this caller is cancelled while awaiting, the task keeps running in the object's scope
        // and still fills the cache.
        val result = task.await()
        // 任务完成后清空 task 引用。
        synchronized(supportLock) { if (deviceSupportTask === task) deviceSupportTask = null }
        return result
    }

    /**
     * Order matters: the virtual-environment check can short-circuit to false, then the remote
     * lists replace the injected ones and are persisted, and only then is the library's support
     * query made.
     */
    private fun checkDeviceSupport(context: Context): Boolean {
        val appContext = context.applicationContext
        // 卓易通虚拟环境下强制按不支持处理；检测异常时继续原有设备判断
        val zytVirtualEnv = try {
            val result = TeemoIrregularUtils.isZhuoyiTongVmOnHarmony(appContext)
            SafeLogger.instance.debug(TAG, "卓易通环境检测结果：$result")
            result
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            SafeLogger.instance.error(TAG, "卓易通环境检测异常，继续原有设备判断", e)
            false
        }
        // A detection exception has already been turned into false, so only a positive detection
        // ends the check here.
        if (zytVirtualEnv) return false

        // 读取远程配置中的 Live Photo 机型列表，缺省时按空配置解析
        val provider = LivePhotoConfig.provider
        // A missing "livePhotoConfig" entry is parsed as an empty object, not skipped.
        val config = provider.parser(ConfigConvertHelper.configs[provider.configKey], null)
        // The string items of one list of the config ("models", "huaweiBlackListModels").
        fun modelList(key: String): List<String> =
            (config[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
        // 清空后重新注入机型列表与华为黑名单
        val injectModels = LivePhotoSupportConfig.injectModels
        // Cleared before adding, so an empty or missing remote list leaves no previously injected
        // models behind.
        injectModels.clear()
        injectModels.addAll(modelList("models").toTypedArray())
        LivePhotoSupportConfig.saveToMmkv()
        // The second list goes through the same clear, add and save steps as the model list.
        val injectHuaweiBlackListModels = LivePhotoSupportConfig.injectHuaweiBlackListModels
        injectHuaweiBlackListModels.clear()
        injectHuaweiBlackListModels.addAll(modelList("huaweiBlackListModels").toTypedArray())
        LivePhotoSupportConfig.saveToMmkv()

        // Evaluated after both saves, so the support decision sees the freshly injected lists.
        return LivePhotoSupportConfig.isLivePhotoSupported(appContext)
    }

    /**
     * 返回当前设备的 [LivePhotoIdentifyUtil.ModelType]，按厂商品牌映射，
     * 供识别与文件提取调用。
     */
    private fun getModelType(): LivePhotoIdentifyUtil.ModelType {
        // The first matching branch wins; the two DeviceUtils checks do not compare this string,
        // so they sit between the brand comparisons in fixed order, and a manufacturer matching
        // nothing falls to MODEL_DEFAULT.
        val brand = Build.MANUFACTURER
        return when {
            brand.equals("huawei", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_HUAWEI
            brand.equals("honor", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_HONOR
            brand.equals("xiaomi", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_XIAOMI
            brand.equals("Samsung", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_SAMSUNG
            DeviceUtils.isOppoDevice() ->
                LivePhotoIdentifyUtil.ModelType.MODEL_OPPO
            brand.equals("vivo", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_VIVO
            brand.equals("google", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_PIXEL
            brand.equals("meizu", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_MEIZU
            DeviceUtils.isInfinixDevice() ->
                LivePhotoIdentifyUtil.ModelType.MODEL_INFINIX
            brand.equals("motorola", ignoreCase = true) ->
                LivePhotoIdentifyUtil.ModelType.MODEL_LENOVO
            else -> LivePhotoIdentifyUtil.ModelType.MODEL_DEFAULT
        }
    }

    /**
     * 清理不在 [activeSessionPaths] 中的遗留 Live Photo 相册临时目录。
     *
     * - 判定与删除在同一把 [sessionLock] 内进行，避免期间有新 session 登记
     * - 逐项用 [runCatching] 隔离，单个目录删除失败不中断整轮清理
     */
    suspend fun cleanupStaleAlbumSessions(sessions: List<File>) = withContext(Dispatchers.IO) {
        // Each directory takes the lock on its own, so session registration can interleave between
        // directories but never between the membership test and the delete.
        sessions.forEach { staleSession ->
            runCatching {
                synchronized(sessionLock) {
                    if (staleSession.absolutePath !in activeSessionPaths) {
                        // Its Boolean result is not checked, so only thrown exceptions reach
                        // onFailure.
                        staleSession.deleteRecursively()
                    }
                }
            }.onFailure { exception ->
                SafeLogger.instance.error(TAG, "Live Photo 遗留目录清理失败", exception)
            }
        }
    }

    /**
     * 清空进程内 LRU 缓存与 SharedPreferences 持久化缓存。
     *
     * 同时递增缓存代数，使清理前已开始的识别结果不再写入缓存。
     */
    suspend fun clearIdentifyCache(context: Context): Boolean = withContext(Dispatchers.IO) {
        // The result is the commit() outcome, or false when anything in the block throws.
        runCatching {
            synchronized(identifyCacheLock) {
                // Incremented before clearing, so an identify call that began earlier sees a
                // mismatch and skips its write-back.
                cacheGeneration++
                identifyCache.evictAll()
                // commit() writes synchronously while the lock is held, so no identify can re-read
                // a half-cleared file.
                context.applicationContext
                    .getSharedPreferences(MMKV_ID, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
            }
        }.onFailure { exception ->
            SafeLogger.instance.error(TAG, "Live Photo 识别缓存清理失败", exception)
        }.getOrDefault(false)
    }

    /**
     * 最多解析 [maxFrameCount] + 1 个视频采样点来判断真实帧数，不读满整条视频轨。
     * [sourceId] 仅用于失败日志定位，不参与帧数逻辑。
     */
    suspend fun countVideoFramesUpTo(
        videoFile: File,
        maxFrameCount: Int,
        sourceId: String,
    ): Long? = withContext(Dispatchers.IO) {
        // Released in finally, which also runs on the early returns from the track search and the
        // frame limit.
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(videoFile.absolutePath)
            // Uses the first track whose MIME type starts with "video/"; audio tracks are ignored.
            val videoTrackIndex = (0 until extractor.trackCount).firstOrNull { index ->
                extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: run {
                SafeLogger.instance.warn(
                    TAG,
                    "album_live_photo event=frame_count_failed source_id=$sourceId reason=no_video_track"
                )
                return@withContext null
            }

            extractor.selectTrack(videoTrackIndex)
            var frameCount = 0L
            var discardedLastSample = false

            // sampleTrackIndex becomes negative once the extractor runs out of samples, which ends
            // the loop along with a failed advance().
            while (extractor.sampleTrackIndex >= 0) {
                currentCoroutineContext().ensureActive()
                if (extractor.sampleTrackIndex == videoTrackIndex) {
                    // Samples flagged end-of-stream are not counted, and the flag is remembered in
                    // case this is the last video sample.
                    if ((extractor.sampleFlags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                        frameCount++
                        discardedLastSample = false
                        // Example: with maxFrameCount 30, reading stops at the 31st counted sample
                        // and returns 31, meaning "more than the limit"; counts up to 30 are
                        // exact.
                        if (frameCount > maxFrameCount) {
                            return@withContext frameCount
                        }
                    } else {
                        discardedLastSample = true
                    }
                }
                if (!extractor.advance()) {
                    break
                }
            }

            // Returns null when nothing was counted or the last video sample visited carried the
            // end-of-stream flag, so a partial count is never reported as exact.
            if (frameCount <= 0L || discardedLastSample) {
                val reason = if (frameCount <= 0L) "no_frames" else "incomplete_last_frame"
                SafeLogger.instance.warn(
                    TAG,
                    "album_live_photo event=frame_count_failed source_id=$sourceId reason=$reason"
                )
                null
            } else {
                frameCount
            }
        } catch (exception: Exception) {
            // Cancellation from ensureActive propagates; only other exceptions become a logged
            // null.
            if (exception is CancellationException) throw exception
            SafeLogger.instance.error(
                TAG,
                "album_live_photo event=frame_count_failed source_id=$sourceId reason=extractor_error",
                exception
            )
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * 识别指定 Live Photo 媒体项。
     *
     * 识别结果按 (id, dateModified, size) 做进程内 LRU + SharedPreferences 双层缓存。
     * 识别异常返回 [IdentifyResult.Failure]，不写入缓存。
     */
    suspend fun identify(
        context: Context,
        mediaItem: MediaItem
    ): IdentifyResult = withContext(Dispatchers.IO) {
        val appContext = context.applicationContext
        // dateModified and size are part of the key, so an edited file gets a new key, e.g.
        // "live-photo-identify-v1:42:100:2048".
        val cacheKey = buildString {
            append("live-photo-identify-v1:")
            append(mediaItem.id)
            append(':')
            append(mediaItem.dateModified)
            append(':')
            append(mediaItem.size)
        }

        val prefs = appContext.getSharedPreferences(MMKV_ID, Context.MODE_PRIVATE)
        // A SharedPreferences hit is promoted into the LRU; on a miss the block yields the
        // generation current at lookup time.
        val cachedOrGeneration = synchronized(identifyCacheLock) {
            identifyCache.get(cacheKey)?.let { cached ->
                return@withContext IdentifyResult.Success(cached)
            }
            if (prefs.contains(cacheKey)) {
                return@withContext IdentifyResult.Success(
                    prefs.getBoolean(cacheKey, false).also { isLivePhoto ->
                        identifyCache.put(cacheKey, isLivePhoto)
                    }
                )
            }
            cacheGeneration
        }

        try {
            // Initialization and identification run outside the lock so slow library work does not
            // block other cache readers.
            ensureInitialized(appContext)
            val isLivePhoto = LivePhotoIdentifyUtil.LivePhotoIdentifier.identifyLivePhoto(
                appContext,
                mediaItem.uri,
                getModelType()
            )
            synchronized(identifyCacheLock) {
                // 缓存在识别期间被清理过时不写回
                if (cachedOrGeneration == cacheGeneration) {
                    identifyCache.put(cacheKey, isLivePhoto)
                    // apply() 异步写盘，避免阻塞当前线程。
                    prefs.edit().putBoolean(cacheKey, isLivePhoto).apply()
                }
            }
            IdentifyResult.Success(isLivePhoto)
        } catch (e: Exception) {
            // Failures are returned rather than thrown, and nothing is cached, so the next call
            // tries again.
            if (e is CancellationException) throw e
            SafeLogger.instance.error(TAG, "Live Photo 识别失败: ${mediaItem.id}", e)
            IdentifyResult.Failure(e)
        }
    }

    /**
     * 初始化 Live Photo 库，仅执行一次。
     * @param context 任意上下文，内部取其 Application Context
     */
    fun ensureInitialized(context: Context) {
        // Double-checked locking: the volatile read avoids the lock after the first successful
        // initialization.
        if (initialized) {
            return
        }
        synchronized(initLock) {
            if (initialized) {
                return
            }
            val appContext = context.applicationContext
            LivePhotoSupportConfig.initContext(appContext)
            // Set only after initContext returns, so if it throws the flag stays false and the
            // next call retries.
            initialized = true
        }
    }

    /**
     * 提取 Live Photo 视频到 [outputDirectory] 并读取时长、帧数与宽高；
     * 失败时删除视频文件，目录为空时一并删除。
     */
    suspend fun preparePreviewVideo(
        context: Context,
        mediaItem: MediaItem,
        outputDirectory: File,
        collectFrameCount: Boolean,
    ): Result<PreparedVideoFile> = withContext(Dispatchers.IO) {
        runCatching {
            // mkdirs() also returns false when the directory already exists, hence the isDirectory
            // fallback.
            if (!outputDirectory.mkdirs() && !outputDirectory.isDirectory) {
                error("无法创建 Live Photo 临时目录")
            }
            val videoFile = File(outputDirectory, VIDEO_FILE_NAME)
            ensureInitialized(context)

            // A non-empty video already in the directory is reused, so calling again for the same
            // directory skips extraction.
            if (!videoFile.isFile || videoFile.length() <= 0L) {
                val result = LivePhotoIdentifyUtil.LivePhotoIdentifier.convertLivePhotoToMp4(
                    context.applicationContext,
                    mediaItem.uri,
                    videoFile.absolutePath,
                    getModelType()
                )
                // Both the library's Boolean and a non-empty file are required; a true result with
                // an empty file still fails.
                check(result && videoFile.isFile && videoFile.length() > 0L) {
                    "Live Photo 视频提取失败"
                }
            }

            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoFile.absolutePath)
                // A missing, non-numeric or zero duration fails the whole preparation.
                val durationMs = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull()
                    ?.takeIf { it > 0L }
                    ?: error("Live Photo 视频时长无效")
                // Frame count is best-effort: any read failure or non-positive value yields null
                // instead of failing.
                val frameCount = if (collectFrameCount) {
                    runCatching {
                        retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                            ?.toLongOrNull()
                            ?.takeIf { it > 0L }
                    }.getOrNull()
                } else {
                    null
                }
                // Missing or unparsable dimensions become 0, and negatives are clamped to 0,
                // leaving prepareSelectionFiles to substitute a positive value.
                val rawWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toIntOrNull()
                    ?.coerceAtLeast(0)
                    ?: 0
                val rawHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toIntOrNull()
                    ?.coerceAtLeast(0)
                    ?: 0
                val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    ?.toIntOrNull()
                    ?: 0
                // 旋转 90 / 270 度时宽高互换
                val swapSize = rotation.mod(180) != 0
                PreparedVideoFile(
                    videoFile = videoFile,
                    durationMs = durationMs,
                    frameCount = frameCount,
                    width = if (swapSize) rawHeight else rawWidth,
                    height = if (swapSize) rawWidth else rawHeight
                )
            } finally {
                retriever.release()
            }
        }.onFailure { exception ->
            File(outputDirectory, VIDEO_FILE_NAME).delete()
            // The video is deleted even if it came from an earlier call; list() is null when the
            // path is not a directory, and the directory is removed only when empty.
            if (outputDirectory.list().isNullOrEmpty()) {
                outputDirectory.delete()
            }
            SafeLogger.instance.error(
                TAG,
                "Live Photo 预览视频准备失败: ${mediaItem.id}",
                exception
            )
        }
    }

    /**
     * 提取封面并将视频首帧写入 [outputDirectory]；宽高依次取视频、首帧、媒体项中的正值。
     * 失败时删除封面与首帧文件。
     */
    suspend fun prepareSelectionFiles(
        context: Context,
        mediaItem: MediaItem,
        outputDirectory: File,
        preparedVideo: PreparedVideoFile,
    ): Result<PreparedSelectionFiles> = withContext(Dispatchers.IO) {
        runCatching {
            // Same creation rule as in preparePreviewVideo; the directory may already hold the
            // video.
            if (!outputDirectory.mkdirs() && !outputDirectory.isDirectory) {
                error("无法创建 Live Photo 临时目录")
            }
            val appContext = context.applicationContext
            ensureInitialized(appContext)

            val coverFile = File(outputDirectory, COVER_FILE_NAME)
            val firstFrameFile = File(outputDirectory, FIRST_FRAME_FILE_NAME)
            val videoFile = preparedVideo.videoFile
            // The cover comes from the media item through the library, while the first frame comes
            // from the extracted video.
            val coverResult = LivePhotoIdentifyUtil.LivePhotoIdentifier.extractImage(
                appContext,
                mediaItem.uri,
                coverFile.absolutePath,
                getModelType()
            )
            // As with video extraction, a true result alone is not enough; the cover file must
            // exist and be non-empty.
            check(coverResult && coverFile.isFile && coverFile.length() > 0L) {
                "Live Photo 封面提取失败"
            }

            // Decodes from preparedVideo's file, so that file must still exist.
            val firstFrame = VideoUtil.extractFirstFrame(
                appContext,
                videoFile.absolutePath
            ) ?: error("Live Photo 首帧解码失败")
            try {
                // JPEG quality 99; a false return from compress fails the whole preparation.
                FileOutputStream(firstFrameFile).use { output ->
                    check(firstFrame.compress(Bitmap.CompressFormat.JPEG, 99, output)) {
                        "Live Photo 首帧写入失败"
                    }
                }
                // Fails with IllegalStateException if the stream wrote nothing.
                check(firstFrameFile.isFile && firstFrameFile.length() > 0L)

                // Example: video width 0 and bitmap width 1080 gives 1080; the media item's value
                // is used only when both earlier values are not positive.
                PreparedSelectionFiles(
                    coverFile = coverFile,
                    firstFrameFile = firstFrameFile,
                    videoFile = videoFile,
                    durationMs = preparedVideo.durationMs,
                    frameCount = preparedVideo.frameCount,
                    width = preparedVideo.width.takeIf { it > 0 }
                        ?: firstFrame.width.takeIf { it > 0 }
                        ?: mediaItem.width,
                    height = preparedVideo.height.takeIf { it > 0 }
                        ?: firstFrame.height.takeIf { it > 0 }
                        ?: mediaItem.height
                )
            } finally {
                // The bitmap is recycled on both success and failure, after its width and height
                // have been read above.
                firstFrame.recycle()
            }
        }.onFailure { exception ->
            File(outputDirectory, COVER_FILE_NAME).delete()
            // Only files created here are removed; the video belongs to preparedVideo and is left
            // in place.
            File(outputDirectory, FIRST_FRAME_FILE_NAME).delete()
            SafeLogger.instance.error(
                TAG,
                "Live Photo 文件准备失败: ${mediaItem.id}",
                exception
            )
        }
    }

    private const val TAG = "LivePhotoUtil"
    /**
     * SharedPreferences file shared by identify and clearIdentifyCache.
     */
    private const val MMKV_ID = "live_photo_identify_cache"
    /**
     * Fixed names mean one directory holds one item's files; the video name is also what allows
     * reuse in preparePreviewVideo.
     */
    private const val VIDEO_FILE_NAME = "video.mp4"
    private const val COVER_FILE_NAME = "cover.jpg"
    private const val FIRST_FRAME_FILE_NAME = "first_frame.jpg"
}
