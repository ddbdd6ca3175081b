/*
 * Undoes a failed selection. When a selected item fails to prepare, the collector removes it from
 * the view model's UI state, refreshes the live photo request and shows a toast for the failure
 * reason. Preparation states other than SelectionPreparationFailed pass through without effect.
 */
package com.renvozo.picchi.business.album.viewmodel

import android.app.Application
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import com.renvozo.picchi.business.album.usecase.PreparationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import toast.ToastUtil

class LivePhotoFailureCollector(
    private val viewModel: AlbumViewModel,
) : FlowCollector<PreparationState> {
    override suspend fun emit(value: PreparationState) {
        viewModel.apply {
            when(value) {
                is PreparationState.SelectionPreparationFailed -> {
                    val idString = value.sourceId
                    // Source ids arrive as strings. A non-numeric id such as "abc" ends handling
                    // silently, with no removal and no toast.
                    val id = idString.toLongOrNull() ?: return
                    val selectedPhotos = uiState.value.selectedPhotos
                    // Failures for items that are no longer selected stop here, so they never show
                    // a toast.
                    if (selectedPhotos.none { it.id == id }) {
                        return
                    }
                    // Re-read the current selection before removing the item
                    if (uiState.value.selectedPhotos.any { it.id == id }) {
                        uiState.update { current ->
                            val updated = current.selectedPhotos.filter { it.id != id }
                            current.copy(selectedPhotos = updated)
                        }
                        // Called only after the selection has changed, so the request is rebuilt
                        // from the list without the failed item.
                        updateLivePhotoRequest()
                    }
                    when(value.reason) {
                        AlbumLivePhotoUseCase.FailureReason.VIDEO_TOO_LONG -> {
                            // The configured maximum duration is inserted as text into the
                            // formatted string resource.
                            val maxDuration = livePhotoConfig.maxDuration.toString()
                            ToastUtil.show(
                                getApplication<Application>().getString(
                                    R.string.select_gallery_tip_channel_max_3_s,
                                    maxDuration,
                                )
                            )
                        }
                        AlbumLivePhotoUseCase.FailureReason.VIDEO_TOO_MANY_FRAMES -> ToastUtil.showRes(R.string.select_aiart_one_key_video_toast_error)
                        AlbumLivePhotoUseCase.FailureReason.PREPARATION_FAILED -> ToastUtil.showRes(R.string.select_gallery_save_image_tip_not_image)
                    }
                }
            }
        }
    }
}
