/*
 * Hands the main event view model to the home view model, replacing any one assigned before.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

internal suspend fun bindMainEventViewModel(
    viewModel: HomeViewModel,
    eventViewModel: MainEventViewModel,
) {
    viewModel.mainEventViewModel = eventViewModel
}
