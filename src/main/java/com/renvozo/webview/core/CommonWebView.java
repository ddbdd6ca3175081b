package com.renvozo.webview.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.R;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.listener.PageTimeEventListener;
import com.renvozo.webview.listener.ScriptHandler;
import com.renvozo.webview.listener.WebEventListener;
import com.renvozo.webview.mtscript.ProtocolScript;
import com.renvozo.webview.mtscript.SchemeRouter;
import com.renvozo.webview.mtscript.ThirdPartyScript;
import com.renvozo.webview.protocol.ShareEntity;
import com.renvozo.webview.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * The web view of the app's pages. A page talks to the app by opening mtcommand://HOST or
 * mt-hogger://HOST: the view's client hands such a URI to {@link #executeScript(Uri)}, which runs
 * the script that {@link SchemeRouter} finds for it; the script answers through
 * MTJs.postMessage(...).
 */
public class CommonWebView extends WebView {

    private static final String TAG = "CommonWebView";

    private static boolean sBasicMode = false;
    private static boolean sWriteLog = false;
    private static boolean sSecurityCheckEnabled = true;
    private static String sChannel;

    private CommandScriptListener mCommandScriptListener;
    private WebEventListener mWebEventListener;
    private PageTimeEventListener mPageTimeEventListener;
    private NavigationListener mNavigationListener;
    private final ScriptHandler mCommandScriptHandler = new ScriptHandler();
    private boolean mEvaluateJavascriptEnable = true;
    private boolean mCanDownloadApk = true;
    private boolean mNavigatorBack = false;
    private boolean mNavigatorClose = false;
    private boolean mClearHistoryAfterPageFinish = false;
    private ShareEntity mShareEntity;
    private final HashMap<Integer, ActivityResultHandler> mActivityResultHandlers = new HashMap<>();

    /**
     * Receives the page's history requests (NavigatorProxy): back and close.
     */
    public abstract static class NavigationListener {
        public abstract void goBack();

        public abstract void close();
    }

    /**
     * Receives the result of an activity that a script started for this view.
     */
    public interface ActivityResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The offline kit opens its unpacked pages as file: URLs in this view.
        settings.setAllowFileAccess(true);
        setWebViewClient(new CommonWebViewClient());
        setWebChromeClient(new CommonWebChromeClient());
    }

    /** Basic mode: the user declined the full privacy terms, so device-reading commands answer with less. */
    public static boolean isBasicMode() {
        return sBasicMode;
    }

    public static void setBasicMode(boolean basicMode) {
        sBasicMode = basicMode;
    }

    /** Whether the pages' console messages are written to the log. */
    public static boolean isWriteLog() {
        return sWriteLog;
    }

    public static void setWriteLog(boolean writeLog) {
        sWriteLog = writeLog;
    }

    /** The app's distribution channel, reported to pages (appInfo); set by the app. */
    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static boolean isSecurityCheckEnabled() {
        return sSecurityCheckEnabled;
    }

    public static void setSecurityCheckEnabled(boolean enabled) {
        sSecurityCheckEnabled = enabled;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof BaseWebViewClient) {
            ((BaseWebViewClient) client).attach(this);
        }
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof BaseWebChromeClient) {
            ((BaseWebChromeClient) client).attach(this);
        }
        super.setWebChromeClient(client);
    }

    public void setMTCommandScriptListener(CommandScriptListener listener) {
        mCommandScriptListener = listener;
    }

    public CommandScriptListener getMTCommandScriptListener() {
        return mCommandScriptListener;
    }

    public void setCommonWebViewListener(WebEventListener listener) {
        mWebEventListener = listener;
    }

    public WebEventListener getCommonWebViewListener() {
        return mWebEventListener;
    }

    public void setWebPageTimeEventListener(PageTimeEventListener listener) {
        mPageTimeEventListener = listener;
    }

    public PageTimeEventListener getWebPageTimeEventListener() {
        return mPageTimeEventListener;
    }

    public ScriptHandler getCommandScriptHandler() {
        return mCommandScriptHandler;
    }

    public void setEvaluateJavascriptEnable(boolean enable) {
        mEvaluateJavascriptEnable = enable;
    }

    public boolean isEvaluateJavascriptEnable() {
        return mEvaluateJavascriptEnable;
    }

    public void setIsCanDownloadApk(boolean canDownloadApk) {
        mCanDownloadApk = canDownloadApk;
    }

    public boolean isCanDownloadApk() {
        return mCanDownloadApk;
    }

    public void setNavigationListener(NavigationListener listener) {
        mNavigationListener = listener;
    }

    /** Asked by the offline kit before it opens a package page: the history is cleared when that page finishes. */
    public void clearHistoryAfterPageFinish() {
        mClearHistoryAfterPageFinish = true;
    }

    /** Called when a page finishes loading: clears the history once, if it was asked for. */
    public void clearHistoryIfAsked() {
        if (mClearHistoryAfterPageFinish) {
            mClearHistoryAfterPageFinish = false;
            clearHistory();
        }
    }

    public boolean isNavigatorBack() {
        return mNavigatorBack;
    }

    public void setNavigatorBack(boolean navigatorBack) {
        mNavigatorBack = navigatorBack;
    }

    public boolean isNavigatorClose() {
        return mNavigatorClose;
    }

    public void setNavigatorClose(boolean navigatorClose) {
        mNavigatorClose = navigatorClose;
    }

    /** Hands a back press to the page when it asked for it (NavigatorProxy); false otherwise. */
    public boolean navigatorBack() {
        if (mNavigatorBack && mNavigationListener != null) {
            mNavigationListener.goBack();
            return true;
        }
        return false;
    }

    /** Hands a close request to the page when it asked for it (NavigatorProxy); false otherwise. */
    public boolean navigatorClose() {
        if (mNavigatorClose && mNavigationListener != null) {
            mNavigationListener.close();
            return true;
        }
        return false;
    }

    /** What the page asked to share (share command); null until it did. */
    public ShareEntity getShareEntity() {
        return mShareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
    }

    public DisplayMetrics getScreenDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * A scope that lives as long as the view is attached: it is kept in the view's tag and closed
     * when the view leaves its window.
     */
    public CoroutineScope getViewScope() {
        Object tag = getTag(R.id.web_view_coroutine_scope_job_key);
        if (tag instanceof WebViewScope) {
            return (WebViewScope) tag;
        }
        WebViewScope scope = new WebViewScope();
        setTag(R.id.web_view_coroutine_scope_job_key, scope);
        return scope;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Object tag = getTag(R.id.web_view_coroutine_scope_job_key);
        if (tag instanceof WebViewScope) {
            ((WebViewScope) tag).close();
            setTag(R.id.web_view_coroutine_scope_job_key, null);
        }
    }

    /** The permissions with the title and reason shown before the system asks for them. */
    public List<WebViewPermissionBean> getPermission(String... permissions) {
        ArrayList<WebViewPermissionBean> beans = new ArrayList<>();
        Context context = getContext();
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                beans.add(new WebViewPermissionBean(permission,
                        context.getString(R.string.web_view_camera_permission_title),
                        context.getString(R.string.web_view_camera_permission_desc)));
            } else {
                beans.add(new WebViewPermissionBean(permission,
                        context.getString(R.string.web_view_storage_permission_title),
                        context.getString(R.string.web_view_storage_permission_desc)));
            }
        }
        return beans;
    }

    /** The activity that shows this view, or null when its context is none. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs the script for a command URI. Order: the view's listener may take the URI first, then
     * the registered third-party scripts, then the mtcommand/mt-hogger scripts, and last the
     * listener's handler for unknown schemes. Returns true when the URI was handled.
     */
    public boolean executeScript(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (mWebEventListener != null && mWebEventListener.onInterruptExecuteScript(this, uri)) {
            return true;
        }
        Activity activity = getActivity();
        for (ThirdPartyScript script : ThirdPartyScript.getThirdScripts()) {
            if (script.isMyScript(this, uri)) {
                return script.execute(activity, this, uri);
            }
        }
        ProtocolScript script = SchemeRouter.findHandler(activity, this, uri);
        if (script != null) {
            script.setCommandScriptListener(mCommandScriptListener);
            if (script.isNeedProcessInterval() && SchemeRouter.isThrottled(uri.toString())) {
                Logger.log(TAG, "throttled: " + uri);
                return true;
            }
            try {
                script.execute();
            } catch (Exception e) {
                Logger.error(TAG, "script failed: " + uri, e);
            }
            return true;
        }
        if (mWebEventListener != null) {
            return mWebEventListener.onExecuteUnKnownScheme(this, uri);
        }
        return false;
    }

    /** Whether the URI is one this view runs as a command rather than loads as a page. */
    public boolean isCommandUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme)
                || "file".equals(scheme) || "about".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        return true;
    }

    public void executeJavascript(String script) {
        executeJavascript(script, null);
    }

    public void executeJavascript(String script, ValueCallback<String> callback) {
        executeJavascript(script, mEvaluateJavascriptEnable, callback);
    }

    /**
     * Runs JavaScript in the page: by evaluateJavascript (whose result reaches the callback) when
     * useEvaluate is set, else as a javascript: URL, whose result is lost (the callback gets null).
     */
    public void executeJavascript(String script, boolean useEvaluate, ValueCallback<String> callback) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        if (useEvaluate) {
            evaluateJavascript(script, callback);
        } else {
            loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }
    }

    public void request(String url, Map<String, String> params) {
        request(url, null, null, null, params);
    }

    /**
     * Loads the page. The params are appended to the URL's query; method, user agent and proxy
     * URL are set only where given.
     */
    @Deprecated
    public void request(String url, String method, String userAgent, String proxyUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(userAgent)) {
            getSettings().setUserAgentString(userAgent);
        }
        String target = url;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            target = builder.build().toString();
        }
        loadUrl(target);
    }

    /** Registers a handler for the result of the activity started with this request code. */
    public void registerActivityResult(int requestCode, ActivityResultHandler handler) {
        mActivityResultHandlers.put(requestCode, handler);
    }

    /** Forwards an activity result to the script that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHandler handler = mActivityResultHandlers.remove(requestCode);
        if (handler != null) {
            handler.onActivityResult(resultCode, data);
        }
    }
}
