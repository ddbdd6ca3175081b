/*
 * Dispose result that detaches the VIP state listeners from both the home view model and
 * VipManager when the owning effect leaves composition.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.DisposableEffectResult
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.service.VipManager

class HomeVipCleanup(
    private val homeViewModel: HomeViewModel
) : DisposableEffectResult {
    override fun dispose() {
        homeViewModel.vipStateListener = null
        VipManager.stateListener = null
    }
}
