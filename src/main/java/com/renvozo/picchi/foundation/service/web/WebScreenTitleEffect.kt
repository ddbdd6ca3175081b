package com.renvozo.picchi.foundation.service.web

import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM

/**
 * Body of the WebScreen title effect.
 * Sets page title and initializes UI state.
 */
internal fun initWebTitle(viewModel: MTWebViewVM, initialTitle: String) {
    viewModel.currentUrl = initialTitle
    // The UI state starts from initialTitle with its second flag false.
    viewModel._uiState.value = MTWebViewVM.UiState(initialTitle, false)
}
