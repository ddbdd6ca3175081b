/*
 * Only forwards to the view model's reportAutoEnhanceEntryExposure, adding no logic.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

private fun reportSmartRetouchExposure(viewModel: AlbumViewModel) {
    viewModel.reportAutoEnhanceEntryExposure()
}
