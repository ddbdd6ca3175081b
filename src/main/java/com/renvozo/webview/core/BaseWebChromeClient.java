package com.renvozo.webview.core;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.renvozo.webview.utils.Logger;

/**
 * The chrome client of a CommonWebView: the page's console goes to the log while
 * CommonWebView.isWriteLog() is on. Subclasses call super.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private CommonWebView mWebView;

    void attach(CommonWebView webView) {
        mWebView = webView;
    }

    public CommonWebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (CommonWebView.isWriteLog() && consoleMessage != null) {
            Logger.info("CommonWebView", "console: " + consoleMessage.message()
                    + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
