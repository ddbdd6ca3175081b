/*
 * Decodes image files into RGBA byte buffers and runs a native scene-recognition engine over a
 * batch of them, returning one scene id for each image that succeeds, keyed by its conversation
 * id. recognizeBatch runs one batch at a time behind a mutex and waits for the native SDK. It then
 * builds one EngineContext on first use and reuses it for later images. prepareInput and
 * toRgbaBuffer feed EngineContext.recognize, which wraps the pixels in native objects for a single
 * run. A failed image is counted and skipped rather than thrown. An engine is dropped when a
 * failure asks for a reset or an exception occurs, and the last engine is released in the finally
 * block.
 */
package com.renvozo.picchi.business.autoenhance

import android.graphics.Bitmap
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.size.Precision
import coil3.size.Scale
import coil3.toBitmap
import app.editmessage.AutoEnhanceSceneParam
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.vl.vlai.VLAIEngine
import com.renvozo.vl.vlai.VLAIFrame
import com.renvozo.vl.vlai.VLAIRequireSet
import com.renvozo.vl.vlai.VLAIRunResult
import com.renvozo.vl.vlai.setting.VLAIRuntimeSetting
import com.renvozo.vl.vlai.setting.VLAISettingPatch
import com.renvozo.vldp.impl.NativeByteBuffer
import com.renvozo.vldp.native_data.base_data.NativeImage
import com.renvozo.vldp.native_data.other_data.NativeImageRecognition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

/** 图片路径解码 + Engine 场景识别驱动。 */
object ImageRecognitionDriver {
    /**
     * Held for the whole of recognizeBatch, so a second caller suspends until the first batch has
     * finished with its engine.
     */
    private val mutex = Mutex()

    /**
     * Returns null for a path that is not a file, for a result that is not a SuccessResult, or for
     * any other exception, which is logged; cancellation is rethrown so the batch stops instead of
     * counting a failure.
     */
    private suspend fun prepareInput(path: String): ImageInput? {
        val file = File(path)
        if (!file.isFile) return null
        return try {
            val context = PicchiApplication.appContext
            // Decodes to fit within 1280x1280, so a 4000x3000 photo targets 1280x960, though
            // INEXACT lets the decoder return a nearby size. Hardware bitmaps are disallowed
            // because the pixels are read back with getPixels, and the memory cache is skipped.
            val request = ImageRequest.Builder(context)
                .data(file)
                .size(1280, 1280)
                .scale(Scale.FIT)
                .precision(Precision.INEXACT)
                .allowHardware(false)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .build()
            val result = SingletonImageLoader.get(context).execute(request)
            if (result !is SuccessResult) return null
            val image = result.image ?: return null
            // Checked after the decode and before the pixel copy, so a cancelled batch skips the
            // conversion work.
            currentCoroutineContext().ensureActive()
            val bitmap = image.toBitmap()
            // Width and height travel with the buffer because recognize needs them for the native
            // image size and its row stride.
            ImageInput(bitmap.width, bitmap.height, bitmap.toRgbaBuffer())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            SafeLogger.error("AutoEnhance", "场景检测图片解码异常：${error.message}", error)
            null
        }
    }

    /**
     * Each pair is read as conversation id, then absolute path. Results keep input order and omit
     * failed images, so the list can be shorter than images. Empty input returns an empty list
     * after the wait and setContext.
     */
    suspend fun recognizeBatch(images: List<Pair<String, String>>): List<AutoEnhanceSceneParam> {
        return coroutineScope {
            mutex.withLock {
                // Wait until the native SDK bootstrap has finished before the engine is used.
                NativeSdkBootstrap.awaitReady()

                // Set on every batch, before any VLAIEngine is constructed in EngineContext.
                VLAIEngine.setContext(PicchiApplication.appContext)

                val results = mutableListOf<AutoEnhanceSceneParam>()
                var failureCount = 0
                // Once true, every remaining image is counted as a failure without another engine
                // attempt, so one failed initialize fails the rest of the batch.
                var initFailed = false
                // Null until the first successful initialize, and again after a reset, which makes
                // the next image build a fresh EngineContext.
                var engine: EngineContext? = null

                try {
                    images.forEach { (conversationId, absolutePath) ->
                        coroutineContext.ensureActive()

                        if (initFailed) {
                            failureCount++
                            return@forEach
                        }

                        // Set once this image has already been counted as a failure.
                        var failureCounted = false
                        try {
                            // A candidate is stored in engine only when initialize returns null;
                            // on an init error or a throw it is released first.
                            val activeEngine = engine ?: EngineContext().also { candidate ->
                                val initError = try {
                                    candidate.initialize()?.also { error ->
                                        failureCount++
                                        failureCounted = true
                                        initFailed = true
                                        SafeLogger.error("AutoEnhance", "场景检测初始化失败：$error", null)
                                    }
                                } catch (t: Throwable) {
                                    candidate.release()
                                    throw t
                                }
                                if (initError != null) {
                                    candidate.release()
                                    // Skips this image, which was already counted in the also
                                    // block above.
                                    return@forEach
                                }
                                engine = candidate
                            }

                            when (val result = activeEngine.recognize(absolutePath)) {
                                is RecognitionResult.Success -> results.add(
                                    AutoEnhanceSceneParam(conversationId = conversationId, scene = result.scene)
                                )
                                is RecognitionResult.Failure -> {
                                    failureCount++
                                    failureCounted = true
                                    SafeLogger.error("AutoEnhance", "场景检测失败，省略当前图片 scene_id：${result.reason}", null)
                                    // Only reset and run failures set this. engine is cleared
                                    // before release, so neither the catch nor the finally block
                                    // releases the same engine again.
                                    if (result.resetEngine) {
                                        engine = null
                                        activeEngine.release()
                                    }
                                }
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            // An exception thrown after a Failure or init error was counted, for
                            // example from release, must not count the image twice.
                            if (!failureCounted) {
                                failureCount++
                            }
                            SafeLogger.error("AutoEnhance", "场景检测 SDK 异常，省略当前图片 scene_id：${e.message}", e)
                            val currentEngine = engine
                            // A null engine means the exception came from building or initializing
                            // an engine, or from releasing one already cleared, so the batch stops
                            // trying; otherwise the engine that threw is dropped and the next
                            // image builds a new one.
                            if (currentEngine == null) {
                                initFailed = true
                            } else {
                                engine = null
                                currentEngine.release()
                            }
                        }
                    }
                } finally {
                    // The nested finally logs the totals even if the last release throws; 5 images
                    // with 3 successes and 2 failures log 5, 3 and 2.
                    try {
                        engine?.release()
                    } finally {
                        SafeLogger.info("AutoEnhance", "场景检测结束：${images.size} 张，成功 ${results.size}，失败 $failureCount")
                    }
                }

                results
            }
        }
    }

    /**
     * resetEngine tells recognizeBatch whether the engine must be rebuilt or only the current
     * image skipped.
     */
    private sealed interface RecognitionResult {
        data class Success(val scene: Int) : RecognitionResult
        data class Failure(val reason: String, val resetEngine: Boolean) : RecognitionResult
    }

    /**
     * Holds one native engine with its settings, requirement set and reused result object.
     * initialize must succeed before recognize, and release follows in either case.
     */
    private class EngineContext {
        val engine = VLAIEngine()
        val settingPatch = VLAISettingPatch()
        val runtimeSetting = VLAIRuntimeSetting()
        val requireSet = VLAIRequireSet()
        val runResult = VLAIRunResult()

        /**
         * Called on every path that drops an engine: a failed candidate, a reset, an exception,
         * and the batch's finally block.
         */
        fun release() {
            engine.uninit()
            engine.release()
            runResult.release()
        }

        /** 初始化 Engine，成功返回 null，失败返回原因。 */
        fun initialize(): String? {
            // Stops at the first nonzero status with a message naming that step. Settings are
            // written into settingPatch before engine.init reads it, and requireSet is filled
            // before preload uses it.
            val baseSetting = settingPatch.baseSetting()
            val runModeStatus = baseSetting.setRunMode(1)
            if (runModeStatus != 0) {
                return "图片模式配置失败：$runModeStatus"
            }
            val threadModeStatus = baseSetting.setThreadMode(1)
            if (threadModeStatus != 0) {
                return "线程模式配置失败：$threadModeStatus"
            }
            val threadMaxStatus = baseSetting.setThreadMax(1)
            if (threadMaxStatus != 0) {
                return "线程数配置失败：$threadMaxStatus"
            }
            val modelSetting = settingPatch.modelSetting()
            val modelDir = File(PicchiApplication.appContext.filesDir, "AIModel")
            val directoryStatus = modelSetting.setDirectory(modelDir.absolutePath)
            if (directoryStatus != 0) {
                return "模型目录配置失败：$directoryStatus"
            }
            settingPatch.imageRecognitionSetting().setDeviceTypeEnum(0)
            val initStatus = engine.init(settingPatch)
            if (initStatus != 0) {
                return "Engine 初始化失败：$initStatus"
            }
            // The same requireSet is passed to preload here and to every run in recognize.
            val requireStatus = requireSet.push(13001L)
            if (requireStatus != 0) {
                return "场景能力配置失败：$requireStatus"
            }
            val preloadStatus = engine.preload(requireSet, settingPatch, runResult)
            if (preloadStatus != 0) {
                return "模型预加载失败：$preloadStatus"
            }
            runtimeSetting.imageRecognitionSetting().setLablLevelEnum(2)
            val runtimeStatus = engine.applyRuntimeSetting(runtimeSetting)
            if (runtimeStatus != 0) {
                return "运行配置失败：$runtimeStatus"
            }
            return null
        }

        suspend fun recognize(path: String): RecognitionResult {
            // A decode failure skips the image but keeps the engine, since no native call has run
            // yet.
            val input = prepareInput(path) ?: return RecognitionResult.Failure("图片解码失败", false)
            // These wrappers live for one call and are released in the finally block on success
            // and on every early return: frame first, then the image it refers to, then the buffer
            // under that.
            val inputImage = NativeByteBuffer(0)
            val colorImage = NativeImage()
            val frame = VLAIFrame()
            return try {
                // Passes the whole buffer, width*height*4 bytes, so for a 1280x960 input that is
                // 4915200.
                inputImage.setRefNative(input.rgba, input.rgba.capacity(), 1)
                // width * 4 is the row stride matching the four bytes per pixel that toRgbaBuffer
                // writes, e.g. 5120 for a 1280-pixel row.
                colorImage.resetRef(
                    inputImage,
                    2,
                    input.width,
                    input.height,
                    input.width * 4,
                    1
                )
                val firstFrameStatus = frame.setFirstFrame(true)
                if (firstFrameStatus != 0) {
                    return RecognitionResult.Failure("首帧设置失败：$firstFrameStatus", false)
                }
                val captureFrameStatus = frame.setCaptureFrame(true)
                if (captureFrameStatus != 0) {
                    return RecognitionResult.Failure("拍照帧设置失败：$captureFrameStatus", false)
                }
                val colorStatus = frame.refColorImage(colorImage)
                if (colorStatus != 0) {
                    return RecognitionResult.Failure("颜色帧引用失败：$colorStatus", false)
                }
                // Reset and run failures return resetEngine true, so recognizeBatch rebuilds the
                // engine; the frame-setup failures above only skip the image.
                val resetResultStatus = runResult.reset()
                if (resetResultStatus != 0) {
                    return RecognitionResult.Failure("检测结果重置失败：$resetResultStatus", true)
                }
                val runStatus = engine.run(frame, requireSet, runResult)
                if (runStatus != 0) {
                    return RecognitionResult.Failure("Engine 运行失败：$runStatus", true)
                }
                // Each missing layer of the result gives a Failure without a reset, keeping the
                // engine for the next image.
                val dataProtocol = runResult.dataProtocol
                    ?: return RecognitionResult.Failure("无场景识别结果", false)
                val recognition = dataProtocol.imageRecognitionResult
                    ?: return RecognitionResult.Failure("无场景识别结果", false)
                if (recognition.isNull) {
                    return RecognitionResult.Failure("场景识别结果不可用", false)
                }
                val result = recognition.ref
                    ?: return RecognitionResult.Failure("无三级分类结果", false)
                val levels = result.thirdLevelRecognitions
                    ?: return RecognitionResult.Failure("无三级分类结果", false)
                val classifications = ArrayList<NativeImageRecognition>()
                // Null entries are skipped.
                for (index in 0 until levels.arraySize) {
                    levels.getRefAt(index)?.let { classifications.add(it) }
                }
                // Takes the highest score among entries that have a category, and the first one on
                // a tie. With scores 0.4 and 0.9, the 0.9 entry's category becomes the scene; if
                // no entry has a category, the image fails without a reset.
                val best = classifications.filter { it.hasCategory }.maxByOrNull { it.score }
                if (best != null) {
                    RecognitionResult.Success(best.category)
                } else {
                    RecognitionResult.Failure("无三级分类结果", false)
                }
            } finally {
                frame.release()
                colorImage.release()
                inputImage.release()
            }
        }
    }

    /**
     * rgba holds width*height*4 bytes, already flipped for reading.
     */
    private data class ImageInput(val width: Int, val height: Int, val rgba: ByteBuffer)

    /** ARGB 像素转为 RGBA 字节序的直接缓冲区。 */
    private fun Bitmap.toRgbaBuffer(): ByteBuffer {
        /**
         * Reading one row at a time keeps the int array at width entries instead of the whole
         * image.
         */
        val pixels = IntArray(width)
        val buffer = ByteBuffer.allocateDirect(width * height * 4)
        for (y in 0 until height) {
            getPixels(pixels, 0, width, 0, y, width, 1)
            pixels.forEach { pixel ->
                buffer.put(pixel.shr(16).toByte())
                buffer.put(pixel.shr(8).toByte())
                buffer.put(pixel.toByte())
                buffer.put(pixel.shr(24).toByte())
            }
        }
        /**
         * Sets the limit to the bytes written and the position to zero, so readers see the whole
         * image from its start.
         */
        buffer.flip()
        return buffer
    }

}
