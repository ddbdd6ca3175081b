package com.renvozo.webview.mtscript;

/**
 * Configuration by openWebViewActivity so that {@link com.renvozo.webview.listener.CommandScriptListener#onOpenWebViewActivity} to deicide how to open a WebView.
 */
public final class WebViewActivityParams {

    /**
     * Only setting carried to onOpenWebViewActivity; false unless set.
     */
    public boolean enabled;
}
