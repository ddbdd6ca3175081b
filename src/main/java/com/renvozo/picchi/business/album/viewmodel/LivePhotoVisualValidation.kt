/*
 * Validates one selected Live Photo by requesting visual detection for its album key and applying
 * the outcome to the view model's UI state. The run compares its `generation` against
 * `model.visualCounts` before detecting, after detecting and before cleanup, so a run that a newer
 * one has replaced changes nothing. An accepted detection is stored. Failure or waiting keeps the
 * photo (fail-open). A rejection removes it and shows a hint. Pending-check state is cleared in
 * `finally` by the current run only.
 */
package com.renvozo.picchi.business.album.viewmodel

import agent.edit.DetectionResult
import detection.buildBatch
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.foundation.util.AppLogger
import kotlinx.coroutines.Job
import album.AlbumUiState
import album.PhotoItem

private class LivePhotoVisualValidation(
    private val model: AlbumViewModel,
    private val photo: PhotoItem,
    private val pendingCancellation: Job?,
    private val generation: Long
) {
    suspend fun run() {
        val key = model.albumKey(photo)
        try {
            // Waits for the earlier run's job to finish cancelling before this run cancels and
            // requests detection for the same key.
            pendingCancellation?.join()
            Picchi.memoryHolder.cancel(key)
            // A newer validation started while waiting, so this one stops; `finally` still runs,
            // but the guard in `clearVisualState` leaves the newer run's state alone.
            if (model.visualCounts[photo.id] != generation) return

            val result = Picchi.memoryHolder.detect(
                key = key,
                displayLabel = photo.uri.toString(),
                priority = VisualDetectionPriority.ALBUM_SELECTION,
                timeoutMs = 30_000
            )
            processResult(key, result)
        } finally {
            clearVisualState()
        }
    }

    private fun processResult(key: String, result: DetectionResult) {
        // Checked again because `detect` suspends, and the photo may have been revalidated
        // meanwhile.
        if (model.visualCounts[photo.id] != generation) return
        when (result) {
            is DetectionResult.Success -> {
                val batch = buildBatch(mapOf(key to result), model.config.detectionRules)
                val detection = batch.accepted[key]
                when {
                    detection != null -> updateUi { state ->
                        state.copy(visualDetections = state.visualDetections + (photo.id to detection))
                    }

                    // Failed or waiting entries in the batch keep the photo rather than removing
                    // it.
                    batch.failed.isNotEmpty() || batch.waitingAsset.isNotEmpty() -> {
                        AppLogger.warn("AlbumViewModel", "Live Photo visual precheck fail-open photoId=${photo.id}")
                    }

                    else -> {
                        // With no rejected entry the missing-parts list is empty, and the hint is
                        // built from that empty list.
                        val missing = batch.rejected.firstOrNull()?.missingRequiredParts.orEmpty()
                        model.removePhoto(photo.id, addToDeletedHistory = false)
                        model.showToast(model.getSelectionHint(missing))
                    }
                }
            }

            is DetectionResult.Failure,
            is DetectionResult.WaitingAsset -> {
                AppLogger.warn("AlbumViewModel", "Live Photo visual precheck fail-open photoId=${photo.id}")
            }

            is DetectionResult.Cancelled -> Unit
        }
    }

    private fun clearVisualState() {
        // Only the run of the current generation may clear the photo's validation state.
        if (model.visualCounts[photo.id] != generation) return
        model.visualPhotoById.remove(photo.id)
        model.visualJobs.remove(photo.id)
        updateUi { state ->
            state.copy(pendingVisualChecks = state.pendingVisualChecks - photo.id)
        }
    }

    /**
     * Compare-and-set loop: if another writer changed the state in between, `transform` runs again
     * on the new value, so it must have no side effects.
     */
    private inline fun updateUi(transform: (AlbumUiState) -> AlbumUiState) {
        while (true) {
            val current = model.uiState.value
            val next = transform(current)
            if (model.uiState.compareAndSet(current, next)) break
        }
    }
}
