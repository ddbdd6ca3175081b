/*
 * Callable that finishes the album selection with auto-enhance, but only when the view model says
 * auto-enhance should show.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

data class FinishAutoEnhanceSelectionReference(
    private val viewModel: AlbumViewModel
) : () -> Unit {
    override operator fun invoke() {
        if (viewModel.shouldShowAutoEnhance()) {
            viewModel.onFinishClick(true)
        }
    }
}
