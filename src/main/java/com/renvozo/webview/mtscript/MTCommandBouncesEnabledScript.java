/*
 * Handles the command that turns the web view's bounce effect on or off. execute asks the page for
 * its parameters through the evaluateJavascript path. The callback passes the boolean to the
 * command listener and then acknowledges the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * 设置WebView回弹是否可用
 */
public final class MTCommandBouncesEnabledScript extends ProtocolScript {

    public static class Model implements UnProguard {
        /**
         * Stays false when the page sends no value or JSON that cannot be parsed.
         */
        boolean value;
    }

    private final class BouncesEnabledCallback extends ProtocolScript.JsonParamCallback<MTCommandBouncesEnabledScript.Model> {
        public BouncesEnabledCallback() {
            super(Model.class);
        }
        @Override
        public void onReceiveValue(@NonNull MTCommandBouncesEnabledScript.Model model) {
            Activity activity = getActivity();
            if (mCommandScriptListener != null && activity != null) {
                mCommandScriptListener.onWebViewBouncesEnableChanged(activity, model.value);
            }

            // The acknowledgement is sent even when there is no listener or the activity is gone.
            MTCommandBouncesEnabledScript.this.doJsPostMessage(getDefaultCmdJsPost());
        }
    }

    public MTCommandBouncesEnabledScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        requestParams1(new BouncesEnabledCallback());
        // Returns true at once; the value arrives later through the callback.
        return true;
    }
}
