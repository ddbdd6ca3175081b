package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * mtcommand://storage: keeps a key and value for the page (UriUtils cache), then answers it.
 */
public final class MTCommandStorageScript extends ProtocolScript {

    /**
     * Must stay public static with a no-arg constructor for the default-model fallback.
     */
    public static class Model implements UnProguard {
        public String key;
        public String value;
    }

    private final class StorageCallback extends JsonParamCallback<Model> {
        StorageCallback() {
            super(Model.class);
        }

        @Override
        public void onReceiveValue(Model model) {
            if (TextUtils.isEmpty(model.key)) {
                // Nothing to keep; the page is still answered.
                doJsPostMessage(getDefaultCmdJsPost());
                return;
            }
            new StorageSaveRunnable(MTCommandStorageScript.this, model).run();
        }
    }

    public MTCommandStorageScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        requestParams1(new StorageCallback());
        return true;
    }
}
