/*
 * Assigns the container-level event view model to a property on the home view model; calling it
 * again replaces the earlier reference.
 */
package com.renvozo.picchi.business.home.screen

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/**
 * 把主容器级 [MainEventViewModel] 注入到 [HomeViewModel]。
 */
internal fun bindMainEventViewModel(
    viewModel: HomeViewModel,
    eventViewModel: MainEventViewModel,
) {
    viewModel.mainEventViewModel = eventViewModel
}
