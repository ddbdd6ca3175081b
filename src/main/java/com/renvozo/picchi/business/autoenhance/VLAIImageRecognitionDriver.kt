/*
 * Runs scene recognition over (conversationId, path) pairs one at a time, adding a scene param for
 * each success and counting every other image as a failure. One engine is created lazily and
 * reused across images. It is dropped and released when a result asks for a reset or an exception
 * occurs, so a later image builds a new one. After an initialization failure, each remaining image
 * is counted as failed without retrying.
 */
package com.renvozo.picchi.business.autoenhance

import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.vl.vlai.VLAIEngine
import app.editmessage.AutoEnhanceSceneParam
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object VLAIImageRecognitionDriver {
    /**
     * Serializes whole batches, so only one caller at a time sets the engine context and holds an
     * engine.
     */
    private val mutex = Mutex()

    suspend fun recognizeBatch(images: List<Pair<String, String>>): List<AutoEnhanceSceneParam> {
        return coroutineScope {
            mutex.withLock {
                // Wait until the native SDK bootstrap has finished before the engine is used.
                NativeSdkBootstrap.awaitReady()

                // Set before any EngineContext is created in the loop below.
                VLAIEngine.setContext(PicchiApplication.getAppContext())

                val results = mutableListOf<AutoEnhanceSceneParam>()
                var failureCount = 0
                var initFailed = false
                // Null means no live engine; one is built on the next image that needs it.
                var engine: EngineContext? = null

                try {
                    images.forEach { (conversationId, absolutePath) ->
                        coroutineContext.ensureActive()

                        // For example, if init fails on image 1 of 5, failureCount ends at 5 and
                        // results is empty.
                        if (initFailed) {
                            failureCount++
                            return@forEach
                        }

                        // Set once this image has already been counted as a failure.
                        var failureCounted = false
                        try {
                            // The candidate is stored in engine only after initialize returns
                            // null, so a failed engine is never kept for reuse.
                            val activeEngine = engine ?: EngineContext().also { candidate ->
                                val initError = try {
                                    candidate.initialize()?.also { error ->
                                        failureCount++
                                        failureCounted = true
                                        initFailed = true
                                        SafeLogger.instance.error("AutoEnhance", "场景检测初始化失败：$error", null)
                                    }
                                } catch (t: Throwable) {
                                    candidate.release()
                                    // The rethrown error reaches the outer catch with engine still
                                    // null, which marks init as failed.
                                    throw t
                                }
                                if (initError != null) {
                                    candidate.release()
                                    // Skips recognition for this image, which has already been
                                    // counted.
                                    return@forEach
                                }
                                engine = candidate
                            }

                            when (val result = activeEngine.recognize(absolutePath)) {
                                is RecognitionResult.Success -> results.add(
                                    AutoEnhanceSceneParam(conversationId = conversationId, sceneId = result.scene)
                                )
                                is RecognitionResult.Failure -> {
                                    failureCount++
                                    failureCounted = true
                                    SafeLogger.instance.error("AutoEnhance", "场景检测失败，省略当前图片 scene_id：${result.reason}", null)
                                    // Cleared before release, so the finally block cannot release
                                    // the same engine again.
                                    if (result.resetEngine) {
                                        engine = null
                                        activeEngine.release()
                                    }
                                }
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown rather than counted as an image failure;
                            // the finally block still releases the engine.
                            throw e
                        } catch (e: Exception) {
                            // Prevents counting an image twice when an exception follows an
                            // already recorded failure.
                            if (!failureCounted) {
                                failureCount++
                            }
                            SafeLogger.instance.error("AutoEnhance", "场景检测 SDK 异常，省略当前图片 scene_id：${e.message}", e)
                            val currentEngine = engine
                            // With no engine held, the exception is treated as an initialization
                            // failure and later images are skipped.
                            if (currentEngine == null) {
                                initFailed = true
                            } else {
                                engine = null
                                currentEngine.release()
                            }
                        }
                    }
                } finally {
                    try {
                        // Nested finally, so the summary is logged even if release throws.
                        engine?.release()
                    } finally {
                        SafeLogger.instance.info("AutoEnhance", "场景检测结束：${images.size} 张，成功 ${results.size}，失败 $failureCount")
                    }
                }

                // Holds only successes, in input order; it may be shorter than images.
                results
            }
        }
    }
}
