package com.renvozo.picchi.foundation.service.web

import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel

/**
 * Body of the SystemWebScreen title effect.
 * Sets page title and initializes UI state.
 */
internal fun initSystemWebTitle(viewModel: WebScreenViewModel, initialTitle: String) {
    viewModel.pageTitle = initialTitle
    // Both pageTitle and the UI state start from the same initial title.
    viewModel._uiState.value = WebScreenViewModel.UiState(initialTitle, false)
}
