/*
 * Turns a hot-pick card tap into a HotPickTapped intent on the home view model; because it is a
 * function type, it can serve directly as the click callback.
 */
package com.renvozo.picchi.business.home.screen

import app.home.state.HomeUiEvent
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel

/**
 * 热门卡片点击处理器。
 */
class HotPickClickHandler(private val viewModel: HomeViewModel) : (HomeHotPickDisplay) -> Unit {
    override fun invoke(hotPick: HomeHotPickDisplay) {
        viewModel.handleIntent(HomeUiEvent.HotPickTapped(hotPick))
    }
}
