/*
 * Finishes a Live Photo selection: shows loading, loads Live Photo files for the selected photos,
 * keeps those whose source id matches a selection, and lets the optional callback veto the result.
 * It then logs resolution analytics per matched photo and delivers the result. The loading state,
 * finishingSelection and finishSelectionJob are reset in finally on every exit.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumSelectionResult
import android.app.Application
import com.renvozo.picchi.business.album.usecase.LivePhotoDemand
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.update
import toast.ToastUtil
import java.util.concurrent.CancellationException

/**
 * 执行 Live Photo 集合完成选择逻辑。
 *
 * @receiver 当前 Album ViewModel
 */
internal suspend fun AlbumViewModel.performLivePhotoFinishSelection() {
    finishingSelection = true
    uiState.update { state ->
        state.copy(
            showLoading = true,
            loadingText = getApplication<Application>().getString(2131953600)
        )
    }

    try {
        val selectedPhotos = uiState.value.selectedPhotos
        // Early returns here and below still pass through finally, so loading is hidden.
        if (selectedPhotos.isEmpty()) {
            return
        }

        currentPhoto = null
        getLivePhotoUseCase().setDemand(LivePhotoDemand(selectedPhotos, 2))
        val livePhotos = getLivePhotoUseCase().loadLivePhotos(selectedPhotos)

        // Selected ids are read again after the suspending load and turned into strings so they
        // compare with each file's sourceId.
        val selectedIdSet = uiState.value.selectedPhotos.map { it.id.toString() }.toSet()
        val livePhotoFiles = livePhotos.filter { selectedIdSet.contains(it.sourceId) }

        val assets = livePhotoFiles.map { livePhotoFile -> AlbumAsset.LivePhotoAsset(livePhotoFile) }
        if (assets.isEmpty()) {
            return
        }

        val filePaths = assets.mapTo(LinkedHashSet()) { it.filePath }
        val selectionResult = AlbumSelectionResult(assets)
        // 没有回调或回调未给出结果时默认继续
        val interceptResult = actionCallback?.checkSelection(selectionResult)
            ?: AlbumInterceptResult(shouldContinue = true, toastMessage = null)

        // On a veto the optional toast is shown and onResult is never called.
        if (!interceptResult.shouldContinue) {
            interceptResult.toastMessage?.let { ToastUtil.show(it) }
            return
        }

        selectedPhotos.filter { selectedIdSet.contains(it.id.toString()) }.forEach { photo ->
            val resolution = maxOf(photo.width, photo.height)
            // Examples: 3500 gives 3500/1000+2 = 5, and 10000 gives 12, capped to "11"; only
            // values above 10000 reach "12".
            val size = when {
                resolution < 500 -> "1"
                resolution > 10000 -> "12"
                else -> (resolution / 1000 + 2).coerceAtMost(11).toString()
            }
            // One event per matched photo, each carrying the total asset count.
            AnalyticsUtil.trackEventWithParams(
                "picchi_photo_origin_resolution",
                mapOf(
                    "size" to size,
                    "image_type" to "live",
                    "image_num" to assets.size.toString()
                )
            )
        }

        actionCallback?.onResult(selectionResult)
        getLivePhotoUseCase().clearCurrentPhoto()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates instead of being logged as a failure.
        throw e
    } catch (e: Exception) {
        // Other failures are only logged; no result reaches the callback.
        SafeLogger.error("AlbumViewModel", "Live Photo 完成选择失败: ${e.message}", null)
    } finally {
        uiState.update { state -> state.copy(showLoading = false) }
        finishingSelection = false
        finishSelectionJob = null
    }
}
