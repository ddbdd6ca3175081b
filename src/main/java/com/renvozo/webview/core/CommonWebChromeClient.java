package com.renvozo.webview.core;

/**
 * The default chrome client of a CommonWebView.
 */
public class CommonWebChromeClient extends BaseWebChromeClient {
}
