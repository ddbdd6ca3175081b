/*
 * Runs one proxied HTTP request for the page and reports the outcome back through the script. If
 * the network is available, the listener performs a GET or POST and returns the body directly. The
 * body is then checked as JSON. On failure, the page's handler gets a cancel script, loading and
 * error notices are optionally posted to the main thread, and an event is tracked. On success, the
 * body is optionally cached and posted to the handler as a script literal.
 */
package com.renvozo.webview.mtscript;

import android.text.TextUtils;

import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.utils.Logger;
import com.renvozo.webview.utils.UriUtils;

import app.main.MainApplication;
import app.network2.NetworkUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestProxyTask implements Runnable {
    public final boolean isPost;
    public final MTCommandRequestProxyScript script;
    public final HashMap getParams;
    public final HashMap postParams;
    public final SyncHttpResponse callback;
    /**
     * When non-empty, a valid non-empty body is stored in the cache under this key.
     */
    public final String cacheKey;
    /**
     * When set, the loading indicator is hidden after both success and failure.
     */
    public final boolean notifyLoadingDone;
    /**
     * When set, the listener is asked to show an error only on failure.
     */
    public final boolean reportErrorOnFailure;
    public final String currentUrl;
    public final MTCommandRequestProxyScript.Model model;

    public RequestProxyTask(MTCommandRequestProxyScript script, boolean isPost, HashMap getParams, HashMap postParams, SyncHttpResponse syncHttpResponse, String cacheKey, boolean notifyLoadingDone, boolean reportErrorOnFailure, String currentUrl, MTCommandRequestProxyScript.Model model)
    {
        this.script = script;
        this.isPost = isPost;
        this.getParams = getParams;
        this.postParams = postParams;
        this.callback = syncHttpResponse;
        this.cacheKey = cacheKey;
        this.notifyLoadingDone = notifyLoadingDone;
        this.reportErrorOnFailure = reportErrorOnFailure;
        this.currentUrl = currentUrl;
        this.model = model;
    }

    @Override
    public final void run() {
        final MTCommandRequestProxyScript.Model curModel = this.model;

        Logger.debug("CommonWebView[MTCommandRequestProxyScript]", "start request");
        MTCommandRequestProxyScript script = this.script;
        String data;
        // With no network, data stays null and the request takes the failure path without calling
        // the listener.
        if (NetworkUtils.isNetworkAvailable(MainApplication.instance)) {
            final boolean isPost = this.isPost;
            HashMap postParams = this.postParams;
            SyncHttpResponse callback = this.callback;
            // The listener returns the body directly. Without a listener, data stays null and the
            // request is handled as invalid.
            if (isPost) {
                CommandScriptListener listener = script.mCommandScriptListener;
                if (listener != null) {
                    data = listener.onDoHttpPostSyncRequest(script.getActivity(), script.requestUrl, getParams, postParams, callback);
                } else {
                    data = null;
                }
            } else {
                CommandScriptListener listener = script.mCommandScriptListener;
                if (listener != null) {
                    data = listener.onDoHttpGetSyncRequest(script.getActivity(), script.requestUrl, postParams, callback);
                } else {
                    data = null;
                }
            }

        } else {
            Logger.warn("CommonWebView[MTCommandRequestProxyScript]", "NetUtils.canNetworking == false");
            data = null;
        }

        // A non-null response is valid when it is empty or parses as a JSON object or array
        Object parsedData = null;
        boolean responseJsonValid = data != null;
        // Parsing tries an object first, then an array. For example, "[1,2]" fails as an object
        // and passes as an array, "hello" fails both and marks the response invalid, and "" skips
        // parsing and counts as valid.
        if (responseJsonValid && !TextUtils.isEmpty(data)) {
            try {
                parsedData = new JSONObject(data);
            } catch (JSONException e) {
                Logger.error("MTCommandWebH5Utils", e.toString(), e);
                try {
                    parsedData = new JSONArray(data);
                } catch (JSONException e1) {
                    Logger.error("MTCommandWebH5Utils", e.toString(), e1);
                    responseJsonValid = false;
                }
            }
        }

        if (!responseJsonValid) {
            Logger.log("CommonWebView[MTCommandRequestProxyScript]", "request data is not valid" + data);
            // The cancel script goes to the page first, so its handler is settled before any
            // loading or error notices.
            String cancelScript = JsBridgeUtil.buildCancelScript(script.getHandlerCode());
            script.doJsPostMessage(cancelScript);
            if (this.notifyLoadingDone) {
                script.runOnMainThread(new HideLoadingRunnable(script));
            }
            if (this.reportErrorOnFailure) {
                script.runOnMainThread(new RequestProxyErrorRunnable(script));
            }

            HashMap<String, String> eventParams;
            try {
                eventParams = new HashMap<>();
                String currentUrl;
                if ((currentUrl = this.currentUrl) != null) {
                    eventParams.put("current_url", currentUrl);
                }
                eventParams.put("request_url", curModel.url);

                // A null body means no response was received, so only the urls are tracked.
                if (data != null) {
                    int dataLength = data.length();
                    eventParams.put("data_length", String.valueOf(dataLength));
                    // Bodies under 1024 characters are attached in full. A 2000-character body
                    // reports only its length.
                    if (dataLength < 1024) {
                        eventParams.put("data", data);
                    }
                }
                script.getEventListener().trackEvent(1,0, "WEB_VIEW_INVALID_JSON_RESPONSE", eventParams);
            } catch (Exception e) {
                // tracking failures are ignored
            }
            return;
        }

        Logger.debug("CommonWebView[MTCommandRequestProxyScript]", "request data is valid");
        final Object cacheKey = this.cacheKey;
        // An empty but valid body is not cached.
        if (!TextUtils.isEmpty((String) cacheKey) && !TextUtils.isEmpty(data)) {
            UriUtils.putCache((String) cacheKey, data);
        }

        Object result;
        // An empty body reaches the page as an empty string literal. Otherwise the parsed value is
        // serialized again, so {"a":1} is embedded as an object literal.
        if (!TextUtils.isEmpty(data) && parsedData != null) {
            result = toScriptLiteral(parsedData.toString());
        } else {
            result = " '' ";
        }

        String postMessageScript = "javascript:MTJs.postMessage({handler: " + script.getHandlerCode() + ", data: " + result + "});";
        script.doJsPostMessage(postMessageScript);
        if (this.notifyLoadingDone) {
            script.runOnMainThread(new HideLoadingRunnable(script));
        }
    }

    /**
     * A literal % is escaped so it cannot be read as a percent escape when the javascript: URL
     * loads. U+2028 and U+2029 are escaped because they end a line inside a JavaScript string
     * literal.
     */
    private static String toScriptLiteral(String json) {
        return json.replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }
}
