package com.renvozo.picchi.business.album.usecase

import app.album.mode.MediaItem
import app.editmessage.ImageState
import app.editmessage.VisualDetection
import app.editmessage.VisualPart
import app.editmessage.VisualRequirementGroup
import app.editmessage.aggregate
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority

/**
 * Checks an album photo against the page's visual requirements through the app's shared visual
 * detection (one request per key; a cancelled key drops its running request and cached result).
 */
class PortraitDetector {

    /**
     * passed: the photo meets the requirements; detection is null when detection itself failed.
     * undecided: the check could not finish (failure, timeout, no image yet): the photo is then picked unchecked.
     */
    data class Check(val passed: Boolean, val detection: VisualDetection?, val undecided: Boolean = false) {
        val detectedParts: List<VisualPart> get() = detection?.detectedParts ?: emptyList()
    }

    suspend fun detect(key: String, photo: MediaItem, groups: List<VisualRequirementGroup>): Check {
        val state = Picchi.detectionSettings.detect(
            key,
            photo.uri.toString(),
            VisualDetectionPriority.ALBUM_SELECTION,
            timeoutMillis = 30_000L,
        )
        val result = aggregate(mapOf(key to state), groups)
        val accepted = result.accepted[key]
        if (accepted != null) return Check(true, accepted)
        return Check(false, result.rejected.firstOrNull()?.detection ?: (state as? ImageState.Success)?.detection,
            state !is ImageState.Cancelled && (result.failed.isNotEmpty() || result.waitingAsset.isNotEmpty()))
    }

    companion object {
        suspend fun cancelRequest(key: String) {
            Picchi.detectionSettings.cancel(key)
        }
    }
}
