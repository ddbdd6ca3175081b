/*
 * Maps a finished portrait face-detection result to a snapshot status, then saves the input,
 * candidates and status for the current project from the view model's coroutine scope.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.businessv2.main.portraitdistinguish.DetectionState
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus
import kotlinx.coroutines.launch

/**
 * Handler for portrait distinguish session operations.
 */
internal class PortraitDistinguishSessionHandler(
    private val viewModel: SolraTroViewModel,
) {

    operator fun invoke(
        inputSnapshot: PortraitDistinguishFaceInput,
        detectionState: DetectionState,
        faces: List<PortraitDistinguishFaceCandidate>,
    ) {
        // Without a project id there is nothing to attach the snapshot to, so the call is dropped.
        val currentProjectId = viewModel.projectId ?: return
        // Only the success, no-face and failed states map to a status; any other detection state
        // returns without saving.
        val detectionStatus = when (detectionState) {
            is DetectionState.Success -> OutputFaceDetectionSnapshotStatus.SUCCESS
            DetectionState.NoFace -> OutputFaceDetectionSnapshotStatus.NO_FACE
            DetectionState.Failed -> OutputFaceDetectionSnapshotStatus.FAILED
            else -> return
        }
        // The save runs asynchronously, so invoke returns before the snapshot is stored, using the
        // project id read above.
        viewModel.viewModelScope.launch {
            saveOutputFaceDetectionSnapshot(
                source = inputSnapshot,
                candidates = faces,
                status = detectionStatus,
                projectId = currentProjectId,
            )
        }
    }

}
