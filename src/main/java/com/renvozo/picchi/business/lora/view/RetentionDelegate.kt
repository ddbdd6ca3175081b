package com.renvozo.picchi.business.lora.view

import android.content.Context
import agent.display.V2MaterialDisplay
import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

/**
 * The album of lora_retention_album (the material the retention popup offered,
 * [LoraViewModel.retentionMaterial]): the photo picked becomes a new project ([LoraViewModel.lastTaskId]);
 * [retentionContent] then hands the photo and the material back to the main screen (result 101),
 * which opens the project with the material. A cancel (empty result) only closes the album.
 */
class RetentionDelegate(
    private val context: Context,
    private val viewModel: LoraViewModel,
    private val retentionContent: (AlbumAsset.IdUriAsset, V2MaterialDisplay?) -> Unit,
) : AlbumInterceptor {
    override suspend fun checkSelection(result: AlbumSelectionResult): AlbumInterceptResult =
        createProject(context, result) { viewModel.lastTaskId = it }

    override fun onResult(result: AlbumSelectionResult) {
        val material = viewModel.retentionMaterial.value
        viewModel.retentionMaterial.value = null
        val photo = result.items.firstOrNull() as? AlbumAsset.IdUriAsset ?: return
        if (viewModel.lastTaskId != null) retentionContent(photo, material)
    }
}
