/*
 * Waits for the previous job to finish, then cancels this photo's detection pipeline request.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.MediaItem
import com.renvozo.picchi.Picchi
import kotlinx.coroutines.Job

internal suspend fun AlbumViewModel.cancelPreviousVisualRequest(previousJob: Job?, photo: MediaItem) {
    previousJob?.join()
    val pipelineKey = visualRequestKey(photo)
    Picchi.detectionPipeline.cancel(pipelineKey)
}
