/*
 * Turns a tap on a filled Lora slot into two view-model calls: first register the slot tap, then
 * open the preview at index.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * Handles index tapping
 */
class LoraIndexHandler(
    private val viewModel: AlbumViewModel,
) : (Int, Pair<Int, Int>) -> Unit {
    override fun invoke(
        index: Int,
        loraIndex: kotlin.Pair<Int, Int>
    ) {
        viewModel.onLoraSlotTap(loraIndex)

        viewModel.navigateToPreview(index, true)
    }

}
