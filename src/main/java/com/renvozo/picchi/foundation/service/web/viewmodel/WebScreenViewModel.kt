/*
 * Holds the web screen's UI state as a read-only StateFlow, which SystemWebViewClient writes
 * through the internal _uiState, plus a pageTitle override that is checked before the WebView's
 * title is applied.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import app.basecompose.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class WebScreenViewModel : BaseViewModel() {
    data class UiState(
        val pageTitle: String = "",
        val hasError: Boolean = false
    )

    internal val _uiState = MutableStateFlow(UiState())
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * 页面标题；非空时 onPageFinished 不再用 WebView 的 title 更新 UiState
     */
    internal var pageTitle = "";

}
