package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * Passes the tapped pair to onLoraSlotTap unchanged.
 */
internal class UploadTask(private val viewModel: AlbumViewModel) : (Pair<Int, Int>) -> Unit {
    override fun invoke(it: Pair<Int, Int>) { viewModel.onLoraSlotTap(it) }
}
