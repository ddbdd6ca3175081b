package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * mtcommand://openAlbum?width=W&amp;height=H: asks the host (CommandScriptListener.onOpenAlbum) to
 * let the user pick a photo. The handler code and the wanted size stay in the static fields until
 * the host hands the picked file to OpenAlbumResultTask or CreateImageInfoTask, which answer the
 * page and clear them. When the host opens no album, the page gets the cancel reply (code 110).
 */
public final class MTCommandOpenAlbumScript extends ProtocolScript {

    public static volatile String handlerCode = "0";
    /** The wanted width and height of the returned image; 0 keeps that side free. */
    public static volatile int targetWidth = 0;
    public static volatile int targetHeight = 0;

    public MTCommandOpenAlbumScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    @Override
    public boolean execute() {
        Activity activity = getActivity();
        String code = getHandlerCode();
        handlerCode = code;
        targetWidth = getParamInt("width");
        targetHeight = getParamInt("height");
        boolean opened = activity != null && mCommandScriptListener != null
                && mCommandScriptListener.onOpenAlbum(activity, code);
        if (!opened) {
            handlerCode = "0";
            targetWidth = 0;
            targetHeight = 0;
            // The cancel reply of JsBridgeUtil.buildCancelScript.
            evaluateJavascript("javascript:MTJs.postMessage({handler: " + code + ", data: { code:110}});");
        }
        return true;
    }
}
