/*
 * Reloads the page. It first updates the view model's UI state atomically, then calls reload on
 * the CommonWebView held in the captured MutableState, if one is present.
 */
package com.renvozo.picchi.foundation.service.web;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM;
import com.renvozo.webview.core.CommonWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class WebViewReloadAction implements Function0<Unit> {
    public final MTWebViewVM $viewModel;
    public final MutableState $webViewRef;

    public WebViewReloadAction(MTWebViewVM mTWebViewVM, MutableState mutableState) {
        this.$viewModel = mTWebViewVM;
        this.$webViewRef = mutableState;
    }

    @Override
    public final Unit invoke() {
        MutableStateFlow<MTWebViewVM.UiState> stateFlowImpl = this.$viewModel.get_uiState();
        MTWebViewVM.UiState value;
        // Compare-and-set loop: a copy that keeps the page title and passes false as its second
        // argument replaces the state only if no other writer changed it since the read; otherwise
        // the loop reads again and retries.
        while (!stateFlowImpl.compareAndSet(value = stateFlowImpl.getValue(), value.copy(value.getPageTitle(), false))) {
        }
        // The state holds null until a web view has been stored, so in that case the reload is
        // skipped.
        CommonWebView webView = (CommonWebView) this.$webViewRef.getValue();
        if (webView != null) {
            webView.reload();
        }
        return Unit.INSTANCE;
    }
}
