package com.renvozo.picchi.business.album.view.bottomselection

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * Handles index tapping
 */
class LoraIndexHandler(
    private val viewModel: AlbumViewModel,
) :
    kotlin.jvm.functions.Function2<Int, kotlin.Pair<Int, Int>, kotlin.Unit> {
    /**
     * Serves as the (Int, Pair<Int, Int>) -> Unit tap callback. It stores the tapped pair, then
     * opens preview at index.
     */
    override fun invoke(
        index: Int,
        loraIndex: kotlin.Pair<Int, Int>
    ) {
        viewModel.tapLoraIndex(loraIndex)

        viewModel.navigateToPreview(index, true)
    }

}
