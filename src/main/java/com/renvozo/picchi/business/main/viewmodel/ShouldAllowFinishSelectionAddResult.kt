/*
 * Adds album picks to an existing project and returns the created conversations. When any
 * live-photo assets are given, they become live-photo conversations on the project's case;
 * otherwise the URI assets become photo conversations.
 */
package com.renvozo.picchi.business.main.viewmodel

import app.album.model.AlbumAsset
import app.album.model.AlbumSelectionResult
import app.editmessage.Conversation
import app.editmessage.LivePhotoCreatorAsset
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode

internal suspend fun MainEventViewModel.addSelectionResults(
    liveAssets: List<AlbumAsset.LivePhotoAsset>,
    projectId: String,
    imageUris: List<AlbumAsset.IdUriAsset>,
    result: AlbumSelectionResult
): OperationResult<List<Conversation>> {
    val projectManager = Picchi.mainCase.projectManager
    // Live assets take precedence: when this list is non-empty, imageUris is ignored, even if it
    // also holds items.
    return if (liveAssets.isNotEmpty()) {
        val sources = liveAssets.map {
            LivePhotoCreatorAsset(
                durationMs = it.files.durationMs,
                coverPath = it.files.coverPath,
                width = it.files.width,
                height = it.files.height,
                firstFramePath = it.files.firstFramePath,
                videoPath = it.files.videoPath
            )
        }
        // Detections are looked up by each asset's filePath but keyed by coverPath, matching the
        // coverPath of the LivePhotoCreatorAsset built above. Assets without a detection are left
        // out.
        val selections = liveAssets.mapNotNull { asset ->
            result.visualDetections[asset.filePath]
                ?.let { asset.files.coverPath to it }
        }.toMap()
        // A missing project case ends the call early with an UNDEFINED error result rather than
        // throwing.
        val projectCase = projectManager.findProjectCase(projectId)
            ?: return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "Can not find ProjectCase")
        projectCase.addLivePhotoConversations(sources, selections)
    } else {
        val selections = imageUris.map { ImageSource(it.uri) }
        projectManager.createPhotoConversations(projectId, selections)
    }
}
