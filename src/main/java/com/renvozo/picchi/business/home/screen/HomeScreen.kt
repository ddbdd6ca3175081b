/*
 * Composes the home screen: it starts a one-time LoRA state refresh, then hands layout to the home
 * view container, passing the view models and the padding through.
 */
package com.renvozo.picchi.business.home.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.business.home.views.homeViewContainer
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

@Composable
internal fun HomeScreen(
    onMenuClick: (String) -> Unit,
    eventViewModel: MainEventViewModel,
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
) {
    // 首次进入主屏时触发一次 LoRA 状态刷新。
    LaunchedEffect(Unit) {
        viewModel.refreshLoraState()
    }
    // A null menu target is forwarded as an empty string.
    homeViewContainer(onMenuClick = { target -> onMenuClick(target.orEmpty()) }, eventViewModel, viewModel, innerPadding)
}
