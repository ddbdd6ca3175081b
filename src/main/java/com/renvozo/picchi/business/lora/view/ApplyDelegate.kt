package com.renvozo.picchi.business.lora.view

import android.content.Context
import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The album of lora_apply_album (using a style model, [LoraViewModel.pendingLoraId]): the photos
 * picked become a new project, as the main album's do; [applyContent] then hands the project id,
 * the photo count and the model's file id back to the main screen (result 102). A cancel (empty
 * result) only closes the album.
 */
class ApplyDelegate(
    private val context: Context,
    private val viewModel: LoraViewModel,
    private val applyContent: (String, Int, Long?) -> Unit,
) : AlbumInterceptor {
    private var projectId: String? = null

    override suspend fun checkSelection(result: AlbumSelectionResult): AlbumInterceptResult =
        createProject(context, result) { projectId = it }

    override fun onResult(result: AlbumSelectionResult) {
        val taskId = viewModel.pendingLoraId.value
        viewModel.pendingLoraId.value = null
        val id = projectId ?: return
        applyContent(id, result.items.size, taskId?.let { Picchi.mainCase.loraManager.findTaskByTaskId(it)?.getFileIdValue() })
    }
}

/** The photos picked (album images) become a new current project, as the main album's do; [onCreated] gets its id. */
internal suspend fun createProject(context: Context, result: AlbumSelectionResult, onCreated: (String) -> Unit): AlbumInterceptResult {
    val assets = result.items.filterIsInstance<AlbumAsset.IdUriAsset>()
    if (assets.isEmpty()) return AlbumInterceptResult(false, null)
    val sources = assets.map { ImageSource(uri = it.uri) to it.idText }
    val detections = sources.mapNotNull { (source, key) -> result.visualDetections[key]?.let { source to it } }.toMap()
    val created = withContext(Dispatchers.IO) {
        Picchi.mainCase.projectManager.createImageConversations(sources.map { it.first }, detections, true)
    }
    return when (created) {
        is OperationResult.SuccessResult -> { onCreated(created.data.id); AlbumInterceptResult(true, null) }
        is OperationResult.ErrorResult -> AlbumInterceptResult(false, context.getString(R.string.error_generic_retry))
    }
}
