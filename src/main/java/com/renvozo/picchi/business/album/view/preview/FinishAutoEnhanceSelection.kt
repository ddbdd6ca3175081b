/*
 * Calls onFinishClick(true) on the view model only when shouldShowAutoEnhance() is true.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

private fun AlbumViewModel.finishAutoEnhanceSelection() {
    if (shouldShowAutoEnhance()) {
        onFinishClick(true)
    }
}
