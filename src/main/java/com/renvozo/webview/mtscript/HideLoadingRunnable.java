/*
 * Tells the script's listener, if one is set, that the web view's loading state is now off,
 * passing the script's activity. RequestProxyTask posts it through runOnMainThread once a request
 * has been handled.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.CommandScriptListener;

public final class HideLoadingRunnable implements Runnable {

    public final MTCommandRequestProxyScript script;

    public HideLoadingRunnable(MTCommandRequestProxyScript script)
    {
        this.script = script;
    }

    @Override
    public final void run() {
        ProtocolScript script = this.script;
        CommandScriptListener listener = script.mCommandScriptListener;
        if (listener != null) {
            listener.onWebViewLoadingStateChanged(script.getActivity(), false);
        }
    }
}
