/*
 * Runs a visual detection check on one photo before it joins the album selection, reading and
 * changing the selection maps and UI state of the given AlbumViewModel. A generation number fixed
 * at construction is compared with viewModel.selectionCounts after each suspension, so a newer
 * toggle of the same photo makes this run stop without changing the selection. Accepted photos
 * join the selection and rejected ones raise a toast. Detection failures or waits fall back to the
 * normal selection toggle.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumMode
import app.album.mode.MediaItem
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editmessage.ImageState
import editmessage.aggregate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

internal class VisualConstrainedSelectionToggle(
    private val viewModel: AlbumViewModel,
    private val photo: MediaItem,
    private val pendingCancellation: Job?,
    private val generation: Long,
    private val mode: AlbumMode,
) {
    suspend fun execute() {
        val key = AlbumViewModel.photoKey(photo)
        try {
            // Waits for the given pending job to end before any detection for this photo starts.
            pendingCancellation?.join()
            val settings = Picchi.detectionSettings
            // Asks the detection settings to drop any work still running under this photo's key
            // before a new request is made.
            settings.cancel(key)
            // A different count means a newer toggle of this photo started during the join, so
            // this run returns and its finally block leaves the in-flight state alone.
            if (viewModel.selectionCounts[photo.id] != generation) {
                return
            }
            val state = settings.detect(
                scene = key,
                uri = photo.uri.toString(),
                priority = VisualDetectionPriority.ALBUM_SELECTION,
                timeoutMs = 30_000L,
            )
            // Checked again because detect suspends, and a toggle made in the meantime must win
            // over this result.
            if (viewModel.selectionCounts[photo.id] != generation) {
                return
            }
            when (state) {
                is ImageState.Success -> {
                    // Aggregates this one state against the config's required parts; the photo is
                    // accepted only if its key appears in result.accepted.
                    val result = aggregate(
                        states = mapOf(key to state),
                        requiredParts = viewModel.config.requiredParts,
                    )
                    result.accepted[key]?.let { detection ->
                        viewModel.uiState.update {
                            it.copy(
                                selectedPhotos = if (mode is AlbumMode.SingleAlbumMode) {
                                    listOf(photo)
                                } else {
                                    it.selectedPhotos + photo
                                },
                                visualDetections = it.visualDetections + (photo.id to detection),
                            )
                        }
                        if (mode is AlbumMode.SingleAlbumMode) {
                            viewModel.checkCloudUploadPermission(continueProcess = false)
                        }
                        return
                    }
                    // Nothing failed or is still waiting: the photo was rejected, so tell the user why.
                    if (result.failed.isEmpty() && result.waitingAsset.isEmpty()) {
                        val reasons = result.rejected.firstOrNull()?.reasons ?: emptyList()
                        viewModel.showToast(viewModel.rejectionMessage(reasons))
                    } else {
                        // Some part failed or is still waiting, so the photo goes through the
                        // normal toggle without the check's verdict.
                        SafeLogger.instance.warn(
                            "AlbumViewModel",
                            "visual precheck fail-open photoId=${photo.id}, failures=${result.failed.map { it.reason }}, waiting=${result.waitingAsset}",
                        )
                        viewModel.toggleNormalSelection(photo)
                    }
                }

                is ImageState.Failure -> {
                    SafeLogger.instance.warn(
                        "AlbumViewModel",
                        "visual precheck fail-open photoId=${photo.id}, reason=${state.failure.reason}",
                    )
                    viewModel.toggleNormalSelection(photo)
                    return
                }

                is ImageState.WaitingAsset -> {
                    SafeLogger.instance.warn(
                        "AlbumViewModel",
                        "visual precheck fail-open waiting asset photoId=${photo.id}",
                    )
                    viewModel.toggleNormalSelection(photo)
                    return
                }

                is ImageState.Cancelled -> return
            }
        } finally {
            // Only clear the in-flight state if no newer toggle has replaced this one.
            if (viewModel.selectionCounts[photo.id] == generation) {
                // Reached from every exit of the try, including the Cancelled branch and the early
                // generation returns.
                viewModel.selectedPhotos.remove(photo.id)
                viewModel.requestJobs.remove(photo.id)
                viewModel.uiState.update {
                    it.copy(visualCheckProgressMap = it.visualCheckProgressMap - photo.id)
                }
            }
        }
    }
}
