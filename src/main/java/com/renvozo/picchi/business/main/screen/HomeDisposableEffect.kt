/*
 * Cleanup run when a DisposableEffect leaves composition. It nulls the view model's
 * spotlightSource and VipManager.mainScreenRef, so neither keeps a reference after the screen goes
 * away.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.DisposableEffectResult
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.service.VipManager

internal class HomeDisposableEffect(
    private val homeViewModel: HomeViewModel
) : DisposableEffectResult {

    override fun dispose() {
        homeViewModel.spotlightSource = null
        VipManager.mainScreenRef = null
    }
}
