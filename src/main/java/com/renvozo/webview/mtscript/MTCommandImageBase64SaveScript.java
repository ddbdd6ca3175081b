package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * mtcommand://imageBase64Save: saves the page's base64 image ({"base64Data": ..., "showToast": bool})
 * to the album through SaveToClientScript, off the main thread (SaveImageBase64Task).
 */
public final class MTCommandImageBase64SaveScript extends ProtocolScript {

    /** The page's params. Must stay public static with a no-arg constructor. */
    public static class Model implements UnProguard {
        public String base64Data;
        public boolean showToast;
    }

    public MTCommandImageBase64SaveScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    @Override
    public boolean execute() {
        requestParams1(new JsonParamCallback<Model>(Model.class) {
            @Override
            public void onReceiveValue(Model model) {
                if (model.showToast) {
                    SaveToClientScript.saveToClientWithToast(model.base64Data);
                } else {
                    SaveToClientScript.saveToClient(model.base64Data);
                }
            }
        });
        return true;
    }
}
