/*
 * Suspend callable with a CoroutineScope receiver, in the shape of a LaunchedEffect block, that
 * asks the view model to report smart retouch exposure.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import kotlinx.coroutines.CoroutineScope

class ReportSmartRetouchExposureLambda(
    private val viewModel: AlbumViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        viewModel.reportSmartRetouchExposure()
    }
}
