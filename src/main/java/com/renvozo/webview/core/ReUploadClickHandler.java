package com.renvozo.webview.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * The web view module's login hub (one instance): the host's configuration (config, with its
 * login page opener), the web views that wait for a login's result (observers: each view with the
 * handler of the page's request), and handing a login's result back to them.
 */
public final class ReUploadClickHandler {

    private static final ReUploadClickHandler INSTANCE = new ReUploadClickHandler();

    public ConfigHolder config;

    private final Map<CommonWebView, String> observers = new LinkedHashMap<>();

    private ReUploadClickHandler() {
    }

    public static ReUploadClickHandler getInstance() {
        return INSTANCE;
    }

    /** Web views waiting for a login's result, with the handler each page gave; synchronize on it. */
    public Map<CommonWebView, String> getObservers() {
        return observers;
    }

    /**
     * Posts a login's (or register's) result data to every waiting page's handler, through the
     * pages' bridge (WebviewJsBridge.postMessage), and forgets the waiting pages.
     */
    public void handleData(String data) {
        synchronized (observers) {
            for (Map.Entry<CommonWebView, String> entry : observers.entrySet()) {
                CommonWebView webView = entry.getKey();
                String handler = entry.getValue();
                if (webView == null || TextUtils.isEmpty(handler)) {
                    continue;
                }
                String payload = TextUtils.isEmpty(data) ? "{}" : data;
                webView.executeJavascript("javascript:WebviewJsBridge.postMessage({handler: "
                        + JSONObject.quote(handler) + ",data: " + payload + "});");
            }
            observers.clear();
        }
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message) || AppContextHolder.context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show());
    }
}
