package com.renvozo.picchi.business.aldedex.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.renvozo.core.util.CacheUtil
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.foundation.util.AppLogger

import editstate.EditSessionInput

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 原生编辑会话：会话缓存目录、步骤缓存图与编辑状态同步。
 */
object AldeDexSessionUseCase {

    /**
     * Creates a new session directory under the app cache, named with a random UUID so sessions
     * never share files, then caches the input and origin images on the IO dispatcher.
     */
    suspend fun initialize(input: EditSessionInput) {
        val initData = withContext(Dispatchers.IO) {
            val sessionDir = File(
                PicchiApplication.ApplicationContextHolder.getAppContext().cacheDir,
                "native_edit_steps/${UUID.randomUUID()}",
            ).absolutePath
            val dir = File(sessionDir)
            // mkdirs returns false when the directory already exists, so this fails only if it was
            // neither created nor already present.
            if (!dir.mkdirs() && !dir.exists()) {
                throw IllegalStateException("Failed to create session dir: $sessionDir")
            }

            val inputPath = input.image.path
            if (!File(inputPath).exists()) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[prepareSession] 输入图片不存在: $inputPath",
                    null,
                )
                // A missing input still returns the created session directory, with empty image
                // names.
                return@withContext SessionInitData(sessionDir, "", "")
            }
            val targetCache = newStepCache(sessionDir)
            val targetPath = targetCache.path
            val bitmap = BitmapFactory.decodeFile(inputPath)
            if (bitmap == null) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[prepareSession] 输入图片解码失败: $inputPath",
                    null,
                )
                return@withContext SessionInitData(sessionDir, "", "")
            }
            // The bitmap is recycled whether the save succeeds, returns false or throws; false
            // leaves the target name empty, and a throw leaves initialize.
            val targetImageName = try {
                if (CacheUtil.androidBitmap2Cache(bitmap, targetPath)) {
                    targetCache.name
                } else {
                    AppLogger.error(
                        "AldeDexSessionUseCase",
                        "[prepareSession] target cache 保存失败: $targetPath",
                        null,
                    )
                    ""
                }
            } finally {
                bitmap.recycle()
            }

            // 笔刷恢复用的原图，另存一份到会话目录
            var originCachePath: String? = null
            val originPath = input.originImage.path
            // The brush-restore copy is optional: every failure below is logged and leaves the
            // origin path empty without failing the session.
            if (originPath.isNotEmpty()) {
                if (!cn.com.chinatelecom.account.api.e.m_2.a(originPath)) {
                    AppLogger.error(
                        "AldeDexSessionUseCase",
                        "[cacheRestoreBrushOriginImage] origin image missing: $originPath",
                        null,
                    )
                } else {
                    val originBitmap = BitmapFactory.decodeFile(originPath)
                    if (originBitmap == null) {
                        AppLogger.error(
                            "AldeDexSessionUseCase",
                            "[cacheRestoreBrushOriginImage] decode origin image failed: $originPath",
                            null,
                        )
                    } else {
                        val cachePath = newStepCache(sessionDir).path
                        try {
                            if (CacheUtil.androidBitmap2Cache(originBitmap, cachePath)) {
                                originCachePath = cachePath
                            } else {
                                AppLogger.error(
                                    "AldeDexSessionUseCase",
                                    "[cacheRestoreBrushOriginImage] origin cache 保存失败: $cachePath",
                                    null,
                                )
                            }
                        } finally {
                            originBitmap.recycle()
                        }
                    }
                }
            }
            SessionInitData(sessionDir, targetImageName, originCachePath ?: "")
        }
    }

    /**
     * Writes the bitmap to a new step file and returns its path, or null when the write fails or
     * anything throws. The bitmap is not recycled here.
     */
    suspend fun saveCurrentChange(bitmap: Bitmap): String? = withContext(Dispatchers.IO) {
        val stepCache = newStepCache(sessionDir)
        val cachePath = stepCache.path
        try {
            if (!CacheUtil.androidBitmap2Cache(bitmap, cachePath)) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[saveCurrentChange] CacheUtil 保存失败: $cachePath",
                    null,
                )
                return@withContext null
            }
            // History and preview change only after a successful write.
            editHistory?.let { history ->
                val current = history.current
                // Order matters: the old imageName must move to originImageName before it is
                // overwritten.
                current.originImageName = current.imageName
                current.imageName = stepCache.name
            }
            editorState.value = editorState.value.copy(previewPath = cachePath)
            AppLogger.info("AldeDexSessionUseCase", "[saveCurrentChange] 保存成功: $cachePath")
            cachePath
        } catch (e: Exception) {
            AppLogger.error(
                "AldeDexSessionUseCase",
                "[saveCurrentChange] 保存失败: ${e.message}",
                null,
            )
            null
        }
    }

    class RenderStateCollector(val renderUseCase: AldeDexRenderUseCase) : FlowCollector<AldeDexRenderState> {
        override suspend fun emit(value: AldeDexRenderState) {
            submitRenderState(RenderStateUpdater(value, renderUseCase))
        }
    }
}
