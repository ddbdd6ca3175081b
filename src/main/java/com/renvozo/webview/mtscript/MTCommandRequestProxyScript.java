package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

/**
 * mtcommand://requestProxy: the page asks the app to make an HTTP request for it (GET, or POST
 * with form fields) through CommandScriptListener.onDoHttp*SyncRequest. RequestProxyTask runs it
 * off the main thread, checks the answer is JSON, keeps it under cacheKey and posts it to the
 * page; a failed request gets the cancel reply.
 */
public final class MTCommandRequestProxyScript extends ProtocolScript {

    /**
     * Must stay public static with a no-arg constructor for the default-model fallback.
     */
    public static class Model implements UnProguard {
        public String url;
        /** "post" for a POST request; anything else is a GET. */
        public String type;
        /** Request headers. */
        public HashMap<String, String> header;
        /** The form fields of a POST request. */
        public HashMap<String, String> data;
        /** Where a valid answer is kept (UriUtils cache); none keeps nothing. */
        public String cacheKey;
        /** Show the page's loading state while the request runs. */
        public boolean loading;
        /** Let the app show an error when the request fails. */
        public boolean showError;
    }

    /** The URL of the request being made. */
    public volatile String requestUrl;

    private final class RequestCallback extends JsonParamCallback<Model> {
        RequestCallback() {
            super(Model.class);
        }

        @Override
        public void onReceiveValue(Model model) {
            if (TextUtils.isEmpty(model.url)) {
                doJsPostMessage(JsBridgeUtil.buildCancelScript(getHandlerCode()));
                return;
            }
            requestUrl = model.url;
            boolean isPost = "post".equalsIgnoreCase(model.type);
            HashMap<String, String> header = model.header != null ? model.header : new HashMap<>();
            HashMap<String, String> form = model.data != null ? model.data : new HashMap<>();
            CommandScriptListener listener = mCommandScriptListener;
            if (model.loading && listener != null) {
                runOnMainThread(() -> listener.onWebViewLoadingStateChanged(getActivity(), true));
            }
            CommonWebView webView = getWebView();
            String currentUrl = webView != null ? webView.getUrl() : null;
            // RequestProxyTask passes its third argument as the form of a POST and as the headers
            // of a GET.
            RequestProxyTask task = new RequestProxyTask(MTCommandRequestProxyScript.this, isPost, header,
                    isPost ? form : header, new SyncHttpResponse(), model.cacheKey, model.loading,
                    model.showError, currentUrl, model);
            new Thread(task, "RequestProxy").start();
        }
    }

    public MTCommandRequestProxyScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        requestParams1(new RequestCallback());
        return true;
    }
}
