/*
 * Base for handlers of a single protocol URI sent by the web page. A subclass's execute reads its
 * arguments either from the URI query or, when a handler query parameter is present, by asking the
 * page through MTJs.getParams. It answers through MTJs.postMessage, tagged with that handler code.
 * The activity and web view are held weakly, so each reply re-reads them and is dropped if they
 * are gone, and replies run on the activity's UI thread. Shared providers are read from
 * WebViewDelegates when requested.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.ABTestingCodeListener;
import com.renvozo.webview.listener.ChooserHandler;
import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.listener.AdvertisingIdHelper;
import com.renvozo.webview.listener.ScriptHandler;
import com.renvozo.webview.listener.ShareProvider;
import com.renvozo.webview.listener.UploadEngine;
import com.renvozo.webview.listener.VideoProvider;
import com.renvozo.webview.listener.WebViewDelegates;
import com.renvozo.webview.protocol.JsCallback;
import com.renvozo.webview.protocol.ResponseMeta;
import com.renvozo.webview.utils.GsonUtils;
import com.renvozo.webview.utils.Logger;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.UriUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import appcontext.AppContextHolder;

/**
 * 协议脚本基类
 */
public abstract class ProtocolScript {

    protected static final String TAG = "MTScript";
    /**
     * Query key for the page-side callback. Its presence decides whether requestParams asks the
     * page or reads the URI, and its value tags every reply, defaulting to "0".
     */
    public static final String PARAM_HANDLER = "handler";

    /**
     * 记录当前的Uri
     */
    private final Uri mProtocolUri;

    /**
     * 记录当前的Activity
     */
    private final WeakReference<Activity> mActivity;

    /**
     * 记录当前的WebView
     */
    private final WeakReference<CommonWebView> mWebView;

    /**
     * Stays null until setCommandScriptListener is called, so subclasses check it before use.
     */
    protected CommandScriptListener mCommandScriptListener;

    public void setCommandScriptListener(CommandScriptListener listener) {
        mCommandScriptListener = listener;
    }

    public ProtocolScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        // Weak references let the activity and web view be collected while a reply is pending;
        // every later access re-reads them and handles null.
        mActivity = new WeakReference<>(activity);
        mWebView = new WeakReference<>(webView);

        mProtocolUri = protocolUri;
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public void runOnMainThread(Runnable runnable) {
        // If the activity was collected, the runnable is dropped without running. On the UI thread
        // runOnUiThread runs it at once; otherwise it is queued.
        Activity activity = mActivity.get();
        if (null != activity) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 对json中的字符进行替换 将字符"#" 替换为 "@_@"
     *
     * @param text
     * @return
     */
    private String encodeString(String text) {
        // A raw # would make Uri.parse treat the rest as a fragment and cut off later query
        // parameters, so it is swapped for @_@ and decodeString swaps it back. replaceAll takes a
        // regex, but neither pattern has special characters.
        return text.replaceAll("#", "@_@");
    }

    /**
     * 对string中的字符进行替换 将@_@替换为#
     *
     * @param string
     * @return
     */
    private String decodeString(String string) {
        // Reverses encodeString, so any literal @_@ in a parameter value also comes back as #.
        return string.replaceAll("@_@", "#");
    }

    public String getUriString() {
        // Percent-decoded form of the whole URI; null when there is no URI.
        return mProtocolUri == null ? null : Uri.decode(mProtocolUri.toString());
    }

    public Uri getProtocolUri() {
        return mProtocolUri;
    }

    /**
     * 是否是需要处理间隔
     */
    public abstract boolean isNeedProcessInterval();

    /**
     * 执行WebView command行为
     *
     * @return 是否成功执行
     */
    public abstract boolean execute();

    public String getProtocolString() {
        // Undecoded form; an empty string rather than null when there is no URI.
        return mProtocolUri == null ? "" : mProtocolUri.toString();
    }

    /**
     * 获取参数
     *
     * @param key 参数key
     * @return 参数的值
     */
    public String getParam(String key) {
        if (mProtocolUri != null) {
            String uriStr = encodeString(mProtocolUri.toString());
            Uri uri = Uri.parse(uriStr);
            if (uri.isHierarchical()) {
                String value = uri.getQueryParameter(key);
                // An empty value is reported as null, the same as a missing key.
                if (!TextUtils.isEmpty(value)) {
                    return decodeString(value);
                }
            } else {
                // An opaque URI has no query to read, so null is returned after the warning.
                Logger.warn(TAG, "uri[" + uriStr + "] isHierarchical == False when getParam!");
            }
        }

        return null;
    }

    /**
     * @param key 参数key
     * @return 获取url后面的参数
     */
    public int getParamInt(String key) {
        // Returns 0 for a missing, empty or non-numeric value; for example "12" gives 12, while
        // "1.5" logs the parse error and gives 0.
        int result = 0;
        String jsonStr = getParam(key);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                result = Integer.parseInt(jsonStr);
            } catch (Exception exception) {
                Logger.error("CommonWebView", exception.toString(), exception);
            }
        }
        return result;
    }

    /**
     * @param key 参数的键
     * @return true或者false。
     */
    public boolean getParamBoolean(String key) {
        String jsonStr = getParam(key);
        // True only when the value is "true" in any letter case; a missing, empty or other value
        // gives false.
        return !TextUtils.isEmpty(jsonStr) && Boolean.parseBoolean(jsonStr);
    }

    @Deprecated
    public synchronized void doJsPostMessage(String params) {
        // Empty input posts nothing.
        if (!TextUtils.isEmpty(params)) {
                runOnMainThread(() -> {
                    CommonWebView webView = mWebView.get();
                    // Skips a web view that was collected or is detached from its window.
                    if (webView != null && webView.isAttachedToWindow()) {
                        // Both branches get the same string, such as the one getDefaultCmdJsPost
                        // builds; evaluateJavascript discards the script result.
                        if (webView.isEvaluateJavascriptEnable()) {
                            webView.evaluateJavascript(params, null);
                        } else {
                            webView.loadUrl(params);
                        }
                    }
                });
        }
    }

    public CommonWebView getWebView() {
        CommonWebView webView = mWebView.get();
        return webView;
    }

    /**
     * evaluate
     *
     * @param code
     */
    public synchronized void evaluateJavascript(String code) {
        // Unlike doJsPostMessage, this path does not check that the web view is attached to a
        // window.
        if (!TextUtils.isEmpty(code)) {
            runOnMainThread(() -> evaluateJavascriptOnView(code));
        }
    }

    /**
     * evaluate
     *
     * @param callback
     */
    public synchronized void evaluateJavascript(JsCallback callback) {
        // Serializes the callback as given, so its handler code must already be set by the caller.
        evaluateJavascript("javascript:MTJs.postMessage(" + GsonUtils.getGson().toJson(callback) + ");");
    }

    /**
     * evaluate
     *
     * @param meta
     */
    public synchronized void evaluateJavascript(ResponseMeta meta) {
        // Replies with the meta and an empty data map, tagged with the URI's handler code or "0".
        evaluateJavascript("javascript:MTJs.postMessage(" + toJson(new JsCallback(getHandlerCode(), meta, Collections.EMPTY_MAP)) + ");");
    }

    /**
     * evaluate
     *
     * @param meta
     * @param data
     */
    public synchronized void evaluateJavascript(ResponseMeta meta, Object data) {
        evaluateJavascript("javascript:MTJs.postMessage(" + toJson(new JsCallback(getHandlerCode(), meta, data)) + ");");
    }

    private void evaluateJavascriptOnView(final String code) {
        CommonWebView webView = mWebView.get();
        if (webView != null) {
            webView.evaluateJavascript(code, null);
        }
    }

    /**
     * A null object becomes the empty JSON object {} rather than null.
     */
    public String toJson(Object object) {
        return object != null ? GsonUtils.getGson().toJson(object) : "{}";
    }

    /**
     * H5主动请求参数
     *
     * @param run
     */
    @Deprecated
    public <T extends UnProguard> void requestParams(JsonParamCallback<T> run) {
        // Passes false, so the page is read with evaluateJavascript only when the web view enables
        // it.
        requestParams(false, run);
    }

    public <T extends UnProguard> void requestParams1(JsonParamCallback<T> run) {
        // Passes true, forcing the evaluateJavascript path, whose result can be returned.
        requestParams(true, run);
    }

    public <T extends UnProguard> void requestParams(boolean useJsEvaluate, JsonParamCallback<T> run) {
        // A null callback is ignored.
        if (run == null) {
            return;
        }

        if (hasHandlerCode()) {
            CommonWebView webView = getWebView();
            // If the web view was collected, the callback is never invoked.
            if (webView != null) {
                String requestParamJSString = getRequestParamJS();
                // A javascript: URL returns nothing, so the page's params come back only by
                // evaluateJavascript: used when asked for or when the web view allows it.
                webView.executeJavascript(requestParamJSString, useJsEvaluate || webView.isEvaluateJavascriptEnable(), value -> run.notify(value));
            }
        } else {
            // Without a handler, the arguments come from the URI query. getParamMap is serialized
            // to JSON; with no query at all, null is sent, and notify turns that into a default
            // model.
            HashMap<String, Object> map = getParamMap();
            String param = map != null ? toJson(map) : null;
            run.notify(param);
        }

    }

    /**
     * 从Uri中取的参数转化为Map
     */
    public HashMap<String, Object> getParamMap() {
        if (mProtocolUri == null) {
            return null;
        }
        // Uses the same # substitution as getParam, so values after a # stay in the query.
        Uri uri = Uri.parse(encodeString(mProtocolUri.toString()));
        Set<String> queryNames = uri.getQueryParameterNames();
        // Returns null, not an empty map, when the URI has no query parameters.
        if (queryNames == null || queryNames.size() <= 0) {
            return null;
        }

        HashMap<String, Object> params = new HashMap<>(queryNames.size());
        for (String key : queryNames) {
            // 支持json对象和json数组分别转化为HashMap和ArrayList
            String paramItem = getParam(key);
            // Empty values are stored as null, because getParam maps empty to null.
            if (TextUtils.isEmpty(paramItem)) {
                params.put(key, paramItem);
                continue;
            }
            try {
                // Example: ?a={"x":1}&b=[1,2]&c=hi gives a -> map {x=1}, b -> list ["1","2"] and c
                // -> "hi". Only the top level is converted; nested JSON stays as org.json objects.
                JSONObject paramJSONObject = new JSONObject(paramItem);
                HashMap<String, Object> paramItemMap = new HashMap<>();
                Iterator<?> jsonItems = paramJSONObject.keys();
                while (jsonItems.hasNext()) {
                    String itemKey = String.valueOf(jsonItems.next());
                    Object itemValue = paramJSONObject.get(itemKey);
                    paramItemMap.put(itemKey, itemValue);
                }
                params.put(key, paramItemMap);
                Logger.debug(TAG, "getParamMap, is jsonObject");
            } catch (Exception e2) {
                try {
                    JSONArray paramJSONArray = new JSONArray(paramItem);
                    ArrayList<String> paramItemArray = new ArrayList<>(paramJSONArray.length());
                    for (int i = 0; i < paramJSONArray.length(); i++) {
                        // getString turns every element, numbers included, into a string.
                        paramItemArray.add(paramJSONArray.getString(i));
                    }
                    params.put(key, paramItemArray);
                    Logger.debug(TAG, "getParamMap, is jsonArray");
                } catch (Exception e3) {
                    // Text that is neither a JSON object nor a JSON array, such as 42, stays a
                    // plain string.
                    params.put(key, paramItem);
                    Logger.debug(TAG, "getParamMap, is normal string");
                }
            }
        }

        return params;
    }

    public String getOriginalUrl(){
        if (mProtocolUri == null) {
            return null;
        }
        // Gives the same value as getUriString.
        return Uri.decode(mProtocolUri.toString());
    }


    public ChooserHandler getAppCommandScriptListener() {
        // This getter and the ones below read the matching static provider of WebViewDelegates on
        // every call, so they return whatever is stored there at that moment.
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.webViewProvider;
    }

    public ABTestingCodeListener getAbTestingListener() {
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.abTestingProvider;
    }

    public VideoProvider getVideoScriptListener() {
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.videoProvider;
    }

    public ShareProvider getShareScriptListener() {
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.shareProvider;
    }

    public UploadEngine getUploadScriptListener() {
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.fileUploadProvider;
    }

    public AdvertisingIdHelper getEventListener() {
        WebViewDelegates wd = WebViewDelegates.INSTANCE;
        return WebViewDelegates.statisticsProvider;
    }

    public ScriptHandler getScriptHandler() {
        CommonWebView webView = getWebView();
        // Null once the web view has been collected.
        if(webView == null) {
            return null;
        }
        return webView.getCommandScriptHandler();
    }

    /**
     * Non-static inner class, so a subclass callback can use the owning script's getActivity,
     * listener and reply methods; it can only be created from a script instance.
     */
    public abstract class JsonParamCallback<T extends UnProguard> {
        private final Class<T> clazz;

        public JsonParamCallback(Class<T> clazz) {
            this.clazz = clazz;
            // Runs on every construction, so a model class without an accessible no-arg
            // constructor fails when the callback is created, not when a value arrives.
            assertClassVisible();
        }

        public void assertClassVisible() {
            boolean isDebug = false;
            try {
                // If the application info cannot be read, for example with no context set, isDebug
                // stays false and the check is skipped.
                if ((AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    isDebug = true;
                }
            } catch (Exception e) {
                // 取不到应用信息时按非调试包处理
            }
            Logger.log("CommonWebView", "isDebug:" + isDebug);
            if (isDebug && this.clazz != null) {
                try {
                    // Only debuggable builds try this. In other builds a failing newInstance in
                    // notify just means onReceiveValue is not called.
                    clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("代码错误:当前的参数模型class, 对外不可见! 请修改class的可见性 eg:[public static class Model implements UnProguard]");
                }
            }
        }

        public abstract void onReceiveValue(T value);

        public void notify(String value) {
            Logger.debug(TAG, "Auto parse json:" + value);
            T model = null;
            try {
                // Gson returns null for null input and throws on malformed JSON; both fall through
                // to the default instance, whose fields keep their Java defaults.
                model = GsonUtils.getGson().fromJson(value, clazz);
            } catch (Exception exception) {
                Logger.error("CommonWebView", exception.toString(), exception);
            }
            if (model == null) {
                Logger.warn(TAG, "Auto parse json to model failed, use the default model instance.");
                try {
                    model = clazz.newInstance();
                } catch (Exception exception) {
                    Logger.error("CommonWebView", exception.toString(), exception);
                }
            }
            // If the no-arg construction also fails, onReceiveValue is never called.
            if (model != null) {
                this.onReceiveValue(model);
            }
        }
    }

    public String getHandlerCode() {
        String handlerCode = getParam(PARAM_HANDLER);
        if (!TextUtils.isEmpty(handlerCode)) {
            return handlerCode;
        }
        // Default handler code when the URI has none or it is empty.
        return "0";
    }

    public boolean hasHandlerCode() {
        String handlerCode = getParam(PARAM_HANDLER);
        return !TextUtils.isEmpty(handlerCode);
    }

    public String getRequestParamJS() {
        // Plain script without a javascript: prefix, for example MTJs.getParams("3"), for
        // executeJavascript.
        return "MTJs.getParams(" + getHandlerCodeLiteral() + ")";
    }

    public @NonNull String getDefaultCmdJsPost() {
        // Example: handler 3 gives javascript:MTJs.postMessage({handler: "3"}); a bare
        // acknowledgement with no data.
        return "javascript:MTJs.postMessage({handler: " + getHandlerCodeLiteral() + "});";
    }

    private String getHandlerCodeLiteral() {
        return toJson(getHandlerCode()).replace("%", "\\u0025");
    }

    public boolean isWhiteListHost() {
        CommonWebView webView = mWebView.get();
        // Checks the page URL now loaded in the web view, not the protocol URI; false once the web
        // view is gone.
        return webView != null && UriUtils.isWhiteListUrl(webView.getUrl());
    }

}
