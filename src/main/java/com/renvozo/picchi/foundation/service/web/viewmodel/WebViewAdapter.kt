package com.renvozo.picchi.foundation.service.web.viewmodel

import com.renvozo.webview.core.CommonWebChromeClient

/**
 * WebViewAdapter
 * @desc webview适配器
 */
class WebViewAdapter : CommonWebChromeClient() {
}
