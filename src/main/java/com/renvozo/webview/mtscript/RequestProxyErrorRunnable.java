/*
 * Asks the script's listener, if one is set, to show a request-proxy error for the script's
 * activity, web view and request url.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.CommandScriptListener;

public final class RequestProxyErrorRunnable implements Runnable {

    public final MTCommandRequestProxyScript script;

    public RequestProxyErrorRunnable(MTCommandRequestProxyScript script)
    {
        this.script = script;
    }

    @Override
    public final void run() {
        MTCommandRequestProxyScript script = this.script;
        CommandScriptListener listener = script.mCommandScriptListener;
        if (listener != null) {
            // RequestProxyTask posts this through runOnMainThread only when its
            // reportErrorOnFailure flag is set.
            listener.onRequestProxyShowError(script.getActivity(), script.getWebView(), script.requestUrl);
        }
    }
}
