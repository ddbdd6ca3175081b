/*
 * Stops the given web view's current page load.
 */
package com.renvozo.webview.offlinekit

import com.renvozo.webview.core.CommonWebView

internal fun stopLoadingBlock(it: CommonWebView) {
    it.stopLoading()
}
