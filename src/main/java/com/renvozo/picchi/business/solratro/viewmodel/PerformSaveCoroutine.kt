/*
 * Saves the given image paths to the album, then logs a success event, marks each conversation as
 * saved and navigates with the paths; on failure it calls onSaveFailed instead. execute opens a
 * progress session on Main, saves either item by item when any live assets exist or in one batch,
 * clears loading, then branches on the result. startEdit and savedCount are boxed refs, so the
 * session callback, every per-image callback and the final cleanup all share the same values.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.businessv2.main.project.SavedMessageTarget
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoSaveReport
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.ImageSaver
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.display.MediaItem
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 执行保存的协程
 */
internal class PerformSaveCoroutine(
    private val liveAssets: Map<String, MediaItem.LiveMedia>,
    private val imagePaths: List<String>,
    private val isWatermarkEnabled: Boolean,
    private val projectId: String,
    private val conversationIds: List<String>,
    private val viewModel: SolraTroViewModel,
    private val onNavigateToSave: (List<String>) -> Unit,
    private val onSaveFailed: () -> Unit
) {

    suspend fun execute() {
        // The id of this save's progress session (recordSaveSession sets it)
        val startEdit = Ref.ObjectRef<Long?>()
        // Boxed so each invocation of onImageSaved adds to one shared count instead of a captured
        // copy.
        val savedCount = Ref.IntRef()
        val onImageSaved: suspend () -> Unit = { OnImageSavedLauncher(savedCount, startEdit, viewModel)() }

        try {
            withContext(Dispatchers.Main) {
                viewModel.recordSaveSession(startEdit, imagePaths)
            }

            // A non-empty liveAssets sends every path through the per-item loop, even paths
            // without a live entry.
            val savedSuccess = if (hasLivePhotosToSave()) {
                saveLivePhotos(onImageSaved)
            } else {
                saveRegularPhotos(onImageSaved)
            }

            withContext(Dispatchers.Main) {
                // Runs before the result check, so loading is cleared on both success and failure.
                viewModel.clearSaveLoading(startEdit)
            }

            // 保存失败
            if (!savedSuccess) {
                SafeLogger.instance.error("SolraTroViewModel", "onSave: 保存失败", null)
                withContext(Dispatchers.Main) {
                    onSaveFailed.invoke()
                }
                return
            }

            SafeLogger.instance.debug("SolraTroViewModel", "onSave: 保存成功，共 ${imagePaths.size} 张图片")
            val picchi = Picchi
            val analyticsHolder = picchi.analyticsHolder
            val params = analyticsHolder.projectParams
            val cachedParams = viewModel.buildFaceCountParams(conversationIds)
            // Params cached for this project take precedence; otherwise they are built from the
            // conversations and the view model's cached params.
            val eventParams = params[projectId] ?: AnalyticsReporter.buildAnalyticsParams(projectId, conversationIds, cachedParams)
            analyticsHolder.logEvent("picchi_save_success", eventParams)
            // Removed after logging, so a later save of the same project builds its params again.
            params.remove(projectId)
            // One target per conversation, with no specific message id.
            val savedTargets = conversationIds.map { SavedMessageTarget(conversationId = it, messageId = null) }
            viewModel.markSavedMessagesForSave(projectId, savedTargets)
            withContext(Dispatchers.Main) {
                onNavigateToSave.invoke(imagePaths)
            }
        } finally {
            // 无论成功、失败或异常都要执行
            withContext(NonCancellable + Dispatchers.Main) {
                // NonCancellable lets this switch to Main and run even when execute was cancelled
                // or threw.
                PerformSaveCleanup(startEdit, liveAssets, viewModel)(this)
            }
        }
    }

    private suspend fun saveLivePhotos(
        onImageSaved: suspend () -> Unit
    ): Boolean {
        // One id for the whole loop; with three paths the second live item gets a save source of
        // that id followed by ":2/3".
        val saveSessionId = UUID.randomUUID().toString()
        val saveReport = LivePhotoSaveReport()
        var index = 0
        while (index < imagePaths.size) {
            val imagePath = imagePaths[index]
            val liveMedia = liveAssets[imagePath]
            val success = if (liveMedia == null) {
                // Paths without live media are saved as ordinary single images inside the same
                // loop.
                ImageSaver.saveImagesToAlbum(listOf(imagePath), isWatermarkEnabled, onImageSaved)
            } else {
                val context = PicchiApplication.appContext
                val saveSource = "$saveSessionId:${index + 1}/${imagePaths.size}"
                LivePhotoUtil.saveLivePhoto(context, liveMedia.path, liveMedia.videoPath, isWatermarkEnabled, saveSource, saveReport).also { saved ->
                    if (saved) {
                        // The callback fires only after a successful live save, matching the
                        // ordinary save path.
                        onImageSaved()
                    }
                }
            }
            if (!success) {
                // Stops at the first failure; items saved earlier stay in the album, and later
                // items are never tried.
                return false
            }
            index++
        }

        return true
    }

    private suspend fun saveRegularPhotos(
        onImageSaved: suspend () -> Unit
    ): Boolean {
        return ImageSaver.saveImagesToAlbum(imagePaths, isWatermarkEnabled, onImageSaved)
    }

    private fun hasLivePhotosToSave(): Boolean {
        return liveAssets.isNotEmpty()
    }
}
