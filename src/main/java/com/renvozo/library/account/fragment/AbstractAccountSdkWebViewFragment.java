/*
 * Hosts an account web page in a WebView and links it to native features: back and history
 * handling, album and camera capture for identity documents, and HTTP calls made on the page's
 * behalf. onCreate reads the AccountSdkExtra argument and builds the command listener. initWebview
 * then attaches clients and listeners to the given AccountSdkWebView, and firstRequest loads
 * either an offline-kit module or a remote URL. Page events pass through mWebViewListener, which
 * sets window flags and sends custom-scheme URLs to the subclass's progressJS. Bridge commands
 * reach the fragment through MTAccountCommandScriptListener, which holds it only weakly, and
 * onDestroy detaches everything and destroys the WebView.
 */
package com.renvozo.library.account.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.api.AccountApiService;
import com.renvozo.library.account.api.RetrofitService;
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity;
import com.renvozo.library.account.http.AccountSdkHttpUtils;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.provider.ProviderUtil;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkWebView;
import com.renvozo.webview.core.CommonWebChromeClient;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.CommonWebViewClient;
import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.listener.WebEventListener;
import com.renvozo.webview.mtscript.SyncHttpResponse;
import com.renvozo.webview.mtscript.WebViewActivityParams;
import com.renvozo.webview.offlinekit.OffLineKitException;
import com.renvozo.webview.offlinekit.sdk.CommonWebViewOfflineUtil;
import com.renvozo.webview.offlinekit.sdk.OfflineKitListener;
import com.renvozo.webview.protocol.DialogProtocol;
import com.renvozo.webview.protocol.LoadingProtocol;
import com.renvozo.webview.protocol.ToastProtocol;
import com.renvozo.webview.utils.DownloadRequest;
import com.renvozo.webview.utils.HashUtils;
import com.renvozo.webview.utils.UriUtils;

import androidx.core.content.PermissionChecker;
import app.main.MainApplication;

import android.os.ext.SdkExtensions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the custom scheme and its handler and may override the empty page hooks.
 * mWebView is null until initWebview runs and again after a successful onDestroy, so several entry
 * points check it first.
 */
public abstract class AbstractAccountSdkWebViewFragment extends AccountSdkBaseFragment {

    /**
     * These request codes are shared with subclasses, which handle the results. The plain camera
     * capture and the general album pick use the literal codes 680 and 681 instead of named
     * constants.
     */
    protected static final int REQUEST_CODE_HANDLE_INTENT = 18;
    protected static final int REQUEST_CODE_CROP_IMAGE = 352;
    protected static final int REQ_CODE_ALBUM_IDCARD = 369;
    protected static final int REQ_CODE_TAKE_IDCARD = 368;
    protected static final int REQ_CODE_ALBUM_ID_CARD_HAND_HELD = 370;
    protected static final int REQ_CODE_CAMERA_PERMISSION = 371;
    protected static final int REQ_CODE_COUNTRY_CODE = 17;

    protected static final int REQ_CODE_REQUEST_PERMISSION = 19;
    /**
     * This code only produces a toast when a storage permission is denied; see
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 9;
    /**
     * Created in onCreate, handed to the WebView in initWebview, and dropped in onDestroy.
     */
    private MTAccountCommandScriptListener listener;
    protected AccountSdkWebView mWebView;

    /**
     * 相机拍照输出的图片路径
     */
    protected String sImagePath = null;

    /**
     * Launch configuration taken from the "AccountSdkExtra" argument, or a default built from the
     * host client id. The page-load, back and soft-input decisions below read it.
     */
    protected AccountSdkExtra mBaseExtra;

    /**
     * 重新登录
     */
    protected boolean mIsReLogin = false;
    protected boolean mIsThirteenCertification = false;

    /**
     * Handles back in two modes. For local offline pages, or whenever a dev URL is configured, the
     * back event always goes to the page's JS bridge and the page decides what happens. Otherwise
     * the page is probed for window.APP: if it exists the event goes to the bridge, and if it does
     * not the fragment navigates natively. The probe's callback runs after the script is
     * evaluated, not inside this call.
     */
    private void callWebviewBackJsAction() {
        // Because && binds tighter than ||, this reads as (extra present and local) or (dev URL
        // set). A non-empty dev URL therefore selects this branch even when mBaseExtra is null.
        if (mBaseExtra != null && mBaseExtra.mIsLocalUrl || !TextUtils.isEmpty(AccountSdkWebViewActivity.getDevUrl())) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("back javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');");
            }

            mWebView.loadUrl("javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');");
        } else {
            // The script result arrives as text. "true" means the page defines window.APP; any
            // other text, such as "false" or "null", parses to false and selects native
            // navigation.
            mWebView.executeJavascript("(typeof window.APP != \"undefined\")", s -> {
                boolean needFinish = true;

                try {
                    needFinish = Boolean.parseBoolean(s);
                } catch (Exception e) {
                    AccountSdkLog.e(e.toString(), e);
                }

                if (!needFinish) {
                    // Native back stops at the root URL from the launch extra. Example: with
                    // history A then B and root A, back from B goes to A, and back on A finishes
                    // the activity even if older history entries exist.
                    if (mWebView.canGoBack()) {
                        String currUrl = mWebView.getUrl();
                        if (mBaseExtra != null) {
                            String rootUrl = mBaseExtra.url;
                            if (currUrl != null && currUrl.equals(rootUrl)) {
                                finishActivity();
                            } else {
                                mWebView.goBack();
                            }
                        } else {
                            mWebView.goBack();
                        }

                    } else {
                        // No history is left, so the screen closes.
                        finishActivity();
                    }

                } else {

                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountFragmentLog.log("back ", s);
                    }
                    // The page defines window.APP, so its own JS handles back.
                    mWebView.loadUrl("javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');");
                }
            });
        }

    }

    /**
     * Lets the page run its own logout handling through a bridge event. The call is ignored before
     * initWebview or after onDestroy.
     */
    public void callAccountLogoutAction() {
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl("javascript:WebviewJsBridge.dispatchEvent('_account_logout_dispatch_');");
    }

    /**
     * Bridge entry for album picks. Nothing happens once the fragment is detached from its
     * activity.
     */
    private void openAlbum(String args) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        openAlbumAfterPermissionGrant(activity, args);
    }

    /**
     * Picks the picker intent and request code from optional JSON args. "idcard-front" and
     * "idcard-back" use REQ_CODE_ALBUM_IDCARD, the two handheld types use
     * REQ_CODE_ALBUM_ID_CARD_HAND_HELD, and anything else, including empty or unparsable args,
     * uses 681. The activity starts the pick, so the result is delivered to the activity.
     */
    @SuppressLint({"ClassVerificationFailure", "NewApi"})
    private void openAlbumAfterPermissionGrant(Activity activity, String args) {
        boolean isIdCard = false;
        String type = null;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                // optString yields an empty string for a missing key, so a missing type behaves
                // like no type.
                type = jsonObject.optString("type");
            } catch (JSONException e) {
                AccountSdkLog.e(e.toString(), e);
            }
            try {
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("idcard-front")
                            || type.equals("idcard-back")) {
                        isIdCard = true;
                    }
                }
            } catch (Exception e) {
                AccountSdkLog.e(e.toString(), e);
                return;
            }
        }

        try {
            Intent intent;
            // Android 13 and later always use the system photo picker. Android 11 and 12 use it
            // only when the R SDK extension reports version 2 or higher. Older releases fall back
            // to ACTION_OPEN_DOCUMENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else if (Build.VERSION.SDK_INT >= 30) {
                // SdkExtensions exists only from API 30, which the enclosing check guarantees; the
                // @SuppressLint on the method covers this call.
                int version = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
                if (version >= 2) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                }
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            }
            intent.setType("image/*");
            String pickText = activity.getString(R.string.accountsdk_choose_file);
            // A titled chooser is added only below minSdk, which is R in general and Q for one
            // manufacturer. Example: on API 29 from that manufacturer no chooser is shown, while
            // on API 29 elsewhere one is.
            int minSdk = Build.VERSION_CODES.R;
            if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                minSdk = Build.VERSION_CODES.Q;
            }
            if (Build.VERSION.SDK_INT < minSdk) {
                intent = Intent.createChooser(intent, pickText);
            }

            // The handheld types return early with their own code, so the isIdCard flag (false for
            // them) is never consulted.
            if ("idcard-handheld".equals(type)) {
                activity.startActivityForResult(intent, REQ_CODE_ALBUM_ID_CARD_HAND_HELD);
                return;
            } else if ("passport-handheld".equals(type)) {
                activity.startActivityForResult(intent, REQ_CODE_ALBUM_ID_CARD_HAND_HELD);
                return;
            }

            activity.startActivityForResult(intent, isIdCard ? REQ_CODE_ALBUM_IDCARD : 681);
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }

    /**
     * Plain camera capture. A fresh image path is stored in sImagePath before launch so the result
     * handler can find the file that ACTION_IMAGE_CAPTURE writes to EXTRA_OUTPUT. The FileProvider
     * URI and the read and write grant flags let the camera app write there. getUriForFile throws
     * unless the authority matches a provider that covers the file's directory.
     */
    private void openCamera() {
        ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        sImagePath = HashUtils.createImageFilePath();
        File file = new File(sImagePath);
        String authority = ProviderUtil.getAccountFileProviderAuthority(activity);
        Uri uri = FileProvider.getUriForFile(activity, authority, file);

        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent1, 680);
    }

    /**
     * Bridge entry for the camera; skipped when the fragment is detached.
     */
    private void openCamera(String args) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            openCameraPermissionGrant(activity, args);
        }
    }

    /**
     * Maps the type in two stages: the string becomes an index, then the index chooses the
     * AccountSdkCameraActivity mode, always with REQ_CODE_TAKE_IDCARD. Example: "passport" gives
     * index 4 and mode 3, and both handheld types share mode 4. An unknown type gives -1, starts
     * nothing and still counts as handled, so no permission dialog appears.
     */
    private void openCameraPermissionGrant(FragmentActivity fragmentActivity, String args) {
        int type = 0;
        boolean handled = false;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                String jsonType = jsonObject.optString("type");
                if (!TextUtils.isEmpty(jsonType)) {
                    switch (jsonType) {
                        // A front ID card keeps the initial index 0.
                        case "idcard-front":
                            break;
                        case "idcard-back":
                            type = 1;
                            break;
                        case "idcard-handheld":
                            type = 2;
                            break;
                        case "passport-handheld":
                            type = 3;
                            break;
                        case "passport":
                            type = 4;
                            break;
                        case "face":
                            type = 5;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        case 0:
                            AccountSdkCameraActivity.start(fragmentActivity, 1, REQ_CODE_TAKE_IDCARD);
                            break;
                        case 1:
                            AccountSdkCameraActivity.start(fragmentActivity, 2, REQ_CODE_TAKE_IDCARD);
                            break;
                        case 2:
                        case 3:
                            AccountSdkCameraActivity.start(fragmentActivity, 4, REQ_CODE_TAKE_IDCARD);
                            break;
                        case 4:
                            AccountSdkCameraActivity.start(fragmentActivity, 3, REQ_CODE_TAKE_IDCARD);
                            break;
                        case 5:
                            AccountSdkCameraActivity.start(fragmentActivity, 5, REQ_CODE_TAKE_IDCARD);
                            break;
                        default:
                            break;
                    }
                    // 已解析出类型时不再弹出相机权限申请
                    handled = true;
                }
            } catch (JSONException e) {
                AccountSdkLog.e(e.toString(), e);
            }

        }

        // Reached when args are empty, are not valid JSON, or carry no type. Only then is camera
        // permission requested and the plain capture of openCamera used.
        if (!handled) {
            List<AccountPermissionBean> list = new ArrayList<>();
            AccountPermissionBean cameraPermission = new AccountPermissionBean(Manifest.permission.CAMERA,
                    getString(R.string.account_camera_permission_title),
                    getString(R.string.account_camera_permission_desc, AccountSdkAppUtils.getAppName(fragmentActivity)));
            list.add(cameraPermission);
            RequestPermissionDialogFragment cameraFragment = new RequestPermissionDialogFragment(
                    list,
                    (permission, grantResult) -> {
                        // The dialog is built with exactly one permission, so index 0 holds the
                        // camera result.
                        int result = grantResult[0];
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            // On denial the user only sees a toast, and no capture is attempted.
                            toastOnUIThread(R.string.accountsdk_tip_permission_camera);
                        }
                    },
                    MTAccount.isShowRequestPermissionDialog());
            cameraFragment.show(fragmentActivity.getSupportFragmentManager(), "RequestPermissionDialogFragment");
        }
    }

    /**
     * 请求三方代理请求
     */
    private static String requestProxyScriptData(String url, HashMap<String, String> params, HashMap<String, String> baseHeader
            , SyncHttpResponse getParams, boolean isGetRequest) {

        // Runs the page's HTTP call synchronously on the calling thread against the current API
        // host. It edits the caller's maps in place: null parameter values are replaced, and
        // Access-Token is set to whatever AccountSdkHttpUtils.getAccessToken returns for the
        // header's token, when that is non-empty.
        String domain = MTAccount.getCurrentApiHost();
        RetrofitService retrofitService = RetrofitService.INSTANCE;
        AccountApiService accountApiService = retrofitService.createService(domain, AccountApiService.class);

        // GET calls from onDoHttpGetSyncRequest always pass null params, so they end up with an
        // empty query map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (baseHeader == null) {
            baseHeader = new HashMap<>();
        }

        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }

        String tokenFromHeader = null;

        if (!baseHeader.isEmpty()) {
            Set<String> keys = baseHeader.keySet();

            // The match is exact and case-sensitive, so only a key spelled "Access-Token" feeds
            // the token lookup.
            for (String key : keys) {
                String value = baseHeader.get(key);
                if ("Access-Token".equals(key)) {
                    tokenFromHeader = value;
                }
            }
        }

        String token = AccountSdkHttpUtils.getAccessToken(tokenFromHeader);
        if (!TextUtils.isEmpty(token)) {
            baseHeader.put("Access-Token", token);
        }

        try {

            String result;

            if (isGetRequest) {
                // execute() blocks until the response arrives. A response without a body makes
                // string() fail, and that failure lands in the catch below.
                result = accountApiService.get(url, baseHeader, params).execute().body().string();
            } else {
                // Both spellings are removed for POST because map keys are case-sensitive and
                // either one could be present.
                baseHeader.remove("Content-Type");
                baseHeader.remove("content-type");
                result = accountApiService.post(url, baseHeader, params).execute().body().string();
            }

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d(result);
            }

            return result;

        } catch (Exception e) {

            // Failures are only logged here.
            AccountSdkLog.d(e.toString());

            if (TextUtils.isEmpty("")) {
                return null;
            }

            return "";
        }
    }

    /**
     * Loads the first page. A local page is opened through the offline kit, with map installed as
     * init params. A remote page receives map as request parameters only when
     * mIsInitMTAppClientInfo is set. mBaseExtra from onCreate and mWebView from initWebview must
     * both exist before this runs.
     */
    private void requestURL(String paramString, HashMap<String, String> map) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("requestURL url=", paramString);
        }
        if (this.mBaseExtra.mIsLocalUrl) {
            this.mWebView.setInitParams(map);
            // Only a failure of the main resource ends the screen, with a toast. Errors on other
            // resources are logged and loading continues.
            CommonWebViewOfflineUtil.openH5ByOfflineKit(this.mWebView, this.mBaseExtra.url, new OfflineKitListener() {
                public boolean customUpdateDialog() {
                    return false;
                }

                public boolean openLoadingDialog() {
                    return true;
                }

                @Override
                public void closeLoadingDialog() {

                }

                public void onOfflineKitError(boolean isMainRes, OffLineKitException error) {
                    AccountSdkLog.w("openH5ByOfflineKit failed: " + error);
                    if (isMainRes) {
                        toastOnUIThread("onOfflineKitError: " + error.getMsg());
                        finishActivity();
                    }
                }

                public void onVersionCome(String moduleName, String version) {
                }

                public void onDownloadStart(String moduleName, String version) {
                }

                public void onDownloadProgress(String moduleName, String version, int progress) {
                }

                public void onDownloadEnd(String moduleName, String version) {
                }

                @Override
                public void onUrlReload(String url) {

                }
            });
            return;
        }

        HashMap<String, String> getParamHashMap;
        if (!mBaseExtra.mIsInitMTAppClientInfo) {
            getParamHashMap = null;
        } else {
            getParamHashMap = map;
        }
        mWebView.request(paramString, getParamHashMap);
    }

    /**
     * Page lifecycle listener registered in initWebview. It applies per-page window settings and
     * routes custom-scheme URLs to progressJS.
     */
    WebEventListener mWebViewListener = new WebEventListener() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountFragmentLog.log("onPageStarted->url=", url);
            }
        }

        @Override
        public void onPageSuccess(WebView webView, String url) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountFragmentLog.log("onPageFinished url=", url);
            }
            //防止屏幕截屏
            Activity activity = AbstractAccountSdkWebViewFragment.this.getActivity();
            if (activity == null) {
                return;
            }

            // FLAG_SECURE is set only on the password-setting pages and cleared on any other page,
            // so screenshots are blocked just while those pages show. Example:
            // ".../password/modify" adds the flag and the next ordinary page removes it. Checking
            // hasSecure first skips window updates that would change nothing.
            final int flag = WindowManager.LayoutParams.FLAG_SECURE;
            boolean hasSecure = (activity.getWindow().getAttributes().flags & flag) != 0;
            if (url.contains("password/modify") || url.contains("forget/setting_password")) {
                if (!hasSecure) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } else if (hasSecure) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            // Profile pages resize for the keyboard. Other pages pan, except in dialog mode, where
            // the current mode is left alone.
            if (url.contains("index.html#/profile") || url.contains("index.html#/binding/profile")) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                if (!mBaseExtra.isShowInDialog()) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }

            // After a re-login, the first finished page wipes the history so back cannot return to
            // pages from before the login. The flag is then reset so later pages keep their
            // history.
            if (mIsReLogin) {
                webView.clearHistory();
                mIsReLogin = false;
            }

            // The subclass hook runs only after the window settings above are applied.
            AbstractAccountSdkWebViewFragment.this.onCallPageSuccess(webView, url);
        }

        @Override
        public void onPageError(WebView webView, int i, String s, String s1) {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            // Error code and description are not forwarded, so subclasses learn only that a load
            // failed.
            onCallPageFail();
        }

        // For the page's JS scheme, progressJS runs and the URL is reported as consumed even when
        // progressJS rejects it. Other schemes return false and are left to the library's default
        // handling.
        @Override
        public boolean onExecuteUnKnownScheme(CommonWebView webview, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("WebView shouldOverrideUrlLoading url is " + uri);
            }
            String scheme = uri.getScheme();
            String jsScheme = getJSScheme();
            //是否是标准js协议的scheme
            if (!TextUtils.isEmpty(jsScheme) && jsScheme.equals(scheme)) {
                boolean protocolNoAbandoned = progressJS(uri.toString());
                if (!protocolNoAbandoned) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("Protocol abandoned");
                    }
                    // 被丢弃的协议也视为已处理
                    protocolNoAbandoned = true;
                }
                return protocolNoAbandoned;
            }

            return false;
        }

        // Unlike onExecuteUnKnownScheme, this returns progressJS's result as is, so a rejected
        // protocol is not reported as consumed.
        @Override
        public boolean onInterruptExecuteScript(CommonWebView webview, Uri uri) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("WebView shouldOverrideUrlLoading url is " + uri);
            }
            String scheme = uri.getScheme();
            String jsScheme = getJSScheme();
            //是否是标准js协议的scheme
            if (!TextUtils.isEmpty(jsScheme) && jsScheme.equals(scheme)) {
                boolean protocolNoAbandoned = progressJS(uri.toString());
                return protocolNoAbandoned;
            }
            return false;
        }

        @Override
        public boolean isScriptSupport(CommonWebView commonWebView, Uri uri) {
            return false;
        }

        @Override
        public boolean onInterruptInitJavaScript(CommonWebView commonWebView) {
            return false;
        }

        @Override
        public boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            return false;
        }

    };

    /**
     * Public entry for the first load; call it after initWebview.
     */
    public void firstRequest(String url, HashMap<String, String> map) {
        requestURL(url, map);
    }

    /**
     * Attaches clients and listeners once per WebView instance. Passing the current view again
     * does nothing, so repeated calls do not stack handlers. The command listener is the one
     * created in onCreate, so this must run after onCreate.
     */
    public void initWebview(AccountSdkWebView webView) {
        if (webView == this.mWebView) {
            return;
        }

        this.mWebView = webView;

        webView.setWebViewClient(new CommonWebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are only logged, after the base client has handled them.
                super.onReceivedError(view, request, error);
                AccountSdkLog.d("webResourceRequest = " + request.getUrl());
                AccountSdkLog.d("webResourceRequest = " + error.getErrorCode() + " , msg = " + error.getDescription());
            }


            @Override
            public boolean allowInitJsMoreThanOnce() {
                return false;
            }

            // When the renderer process dies, the view is detached and destroyed, and true is
            // returned. True tells Android the app handled the loss, so the app process is not
            // killed.
            @Override
            public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
                if (view != null) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view.destroy();
                }
                return true;
            }
        });

        // Title changes go to the overridable onReceivedTitle hook, and geolocation prompts keep
        // the base behaviour.
        this.mWebView.setWebChromeClient(new CommonWebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                AbstractAccountSdkWebViewFragment.this.onReceivedTitle(webView, title);
            }
        });
        this.mWebView.setCommonWebViewListener(mWebViewListener);
        this.mWebView.setMTCommandScriptListener(listener);
    }

    /**
     * Handles a URL in the page's JS scheme. Returning false marks the protocol as abandoned.
     */
    public abstract boolean progressJS(String url);

    /**
     * The scheme whose URLs are routed to progressJS. An empty or null value turns the routing
     * off.
     */
    public abstract String getJSScheme();

    /**
     * Returns true whenever a WebView exists, because the actual back outcome is decided later in
     * callWebviewBackJsAction.
     */
    public boolean onCallJsActionBack() {
        if (this.mWebView != null) {
            callWebviewBackJsAction();
            return true;
        }
        return false;
    }

    /**
     * Plain history navigation with no JS involved. Returning false tells the caller to handle
     * back itself.
     */
    public boolean onBack() {
        if (this.mWebView != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("----- onBack canGoBack?" + this.mWebView.canGoBack());
        }

        if (this.mWebView != null && this.mWebView.canGoBack()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("---- WebView.goBack()");
            }
            this.mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Arguments must be set, since getArguments() is used without a null check. A missing
     * "AccountSdkExtra" entry falls back to a default extra for the host client id. The command
     * listener is built here, so initWebview called after this registers a non-null listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        AccountSdkExtra tmp = args.getParcelable("AccountSdkExtra");
        if (tmp == null) {
            tmp = new AccountSdkExtra(MTAccount.getHostClientId());
        }
        mBaseExtra = tmp;
        listener = new MTAccountCommandScriptListener(this);
    }

    @Override
    public void onDestroy() {
        AccountSdkLog.d("onDestroy start");
        // Listeners are cleared and the view is removed from its parent before destroy, so later
        // callbacks from the WebView do not reach this fragment. Anything thrown by destroy is
        // swallowed, and in that case mWebView stays non-null.
        if (mWebView != null) {
            mWebView.setCommonWebViewListener(null);
            mWebView.setMTCommandScriptListener(null);

            if (listener != null) {
                listener = null;
            }

            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable e11) {
            }
        }
        super.onDestroy();
        AccountSdkLog.d("onDestroy end");
    }

    @Override
    public void onStop() {
        AccountSdkLog.d("onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountSdkLog.d("onPause start");
        // Pause and resume are forwarded so the WebView pauses and resumes together with the
        // fragment.
        if (mWebView != null) {
            mWebView.onPause();
        }
        AccountSdkLog.d("onPause end");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Hook fed by the chrome client's onReceivedTitle; empty by default.
     */
    public void onReceivedTitle(WebView webView, String title) {

    }

    /**
     * Hook called after onPageError has made the view visible; empty by default.
     */
    public void onCallPageFail() {

    }

    /**
     * Hook called at the end of onPageSuccess, after the window settings are applied; empty by
     * default.
     */
    public void onCallPageSuccess(WebView webView, String url) {

    }

    /**
     * For the storage code, one toast is shown at the first denied result. For the camera code,
     * capture opens only when the first result is granted; an empty result array counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            for (int permissionResult : grantResults) {
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    toastOnUIThread(R.string.accountsdk_tip_permission_sd);
                    break;
                }
            }

        } else if (requestCode == REQ_CODE_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                toastOnUIThread(R.string.accountsdk_tip_permission_camera);
            }
        }
    }

    /**
     * Bridge callbacks for the WebView library. The fragment is held through a WeakReference so
     * the WebView, which keeps this listener, does not keep a destroyed fragment alive. Each
     * method that uses the fragment checks the reference first. Most other callbacks return false,
     * return null or do nothing.
     */
    public static class MTAccountCommandScriptListener implements CommandScriptListener {

        private final WeakReference<AbstractAccountSdkWebViewFragment> fragmentWeakReference;

        public MTAccountCommandScriptListener(AbstractAccountSdkWebViewFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void enableDebug(boolean b) {

        }

        @Override
        public Map getSubModuleInfo() {
            return null;
        }

        /**
         * 已弃用，返回空即可
         */
        @Deprecated(forRemoval = true, since = "5.4.4")
        public Object getSystemInfo() {
            return null;
        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void hideNavigationBarLoading() {

        }

        @Override
        public void hideToast() {

        }

        /**
         * GET proxy: the single map is sent as headers, no query parameters are sent, and the call
         * blocks the calling thread.
         */
        @Override
        public String onDoHttpGetSyncRequest(Context context, String s, HashMap<String, String> hashMap, SyncHttpResponse syncHttpResponse) {
            return requestProxyScriptData(s, null, hashMap, syncHttpResponse, true);
        }

        /**
         * POST proxy: the first map holds the body parameters and the second holds the headers.
         */
        @Override
        public String onDoHttpPostSyncRequest(Context context, String s, HashMap<String, String> hashMap, HashMap<String, String> hashMap1, SyncHttpResponse syncHttpResponse) {
            return requestProxyScriptData(s, hashMap, hashMap1, syncHttpResponse, false);
        }

        /**
         * Module downloads are refused. The static UriUtils.modularDownloadEnabled flag is
         * switched off for every later request, and a request not yet successful reports status
         * 1005 with false to its uncompress callback. The callback must be a DownloadRequest, or
         * the cast throws.
         */
        @Override
        public void onDownloadFile(Context context, String s, String s1, DownloadCallback downloadCallback) {
            AccountSdkLog.d("onDownloadFile disabled");
            if (downloadCallback != null) {
                DownloadRequest dr = (DownloadRequest) downloadCallback;
                UriUtils.modularDownloadEnabled = false;
                if (!dr.success) {
                    UriUtils.UncompressCallback cb = dr.callback;
                    if (cb != null) {
                        cb.onWebViewModularUncompressStatusChange(1005, false);
                    }
                }
            }
        }

        @Override
        public boolean onOpenActivity(Context context, Intent intent) {
            return false;
        }

        /**
         * Always reports the command as handled, even when the fragment is gone and no picker
         * opens.
         */
        @Override
        public boolean onOpenAlbum(Context context, String s) {
            AbstractAccountSdkWebViewFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                fragment.openAlbum(s);
            }
            return true;
        }

        /**
         * Same contract as onOpenAlbum, for the camera.
         */
        @Override
        public boolean onOpenCamera(Context context, String s) {
            AbstractAccountSdkWebViewFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                fragment.openCamera(s);
            }
            return true;
        }

        /**
         * Opens a new account web activity. Third-protocol URLs are resolved through
         * getLocalOrDevUrl and loaded as a local offline module with client info. Other URLs load
         * as remote pages. context must be an Activity because of the cast, and -1 is passed as
         * the request code.
         */
        @Override
        public void onOpenWebViewActivity(Context context, boolean isThirdProto, String url, String s2, WebViewActivityParams webViewActivityParams) {
            AccountSdkExtra extra = new AccountSdkExtra(MTAccount.getHostClientId());
            if (isThirdProto) {
                extra.url = AccountSdkWebViewActivity.getLocalOrDevUrl(url);
                extra.mIsLocalUrl = true;
                extra.mLocalModular = MTAccount.getLocalH5ModuleName();
                extra.mIsInitMTAppClientInfo = true;
                extra.mLocalModularAssetsPath = MTAccount.getLocalH5AssetPath();
            } else {
                extra.url = url;
                extra.mIsLocalUrl = false;
            }

            extra.setShowTitleBar(true);
            extra.mIsNoticeLogout = false;
            AccountSdkWebViewActivity.start((Activity) context, extra, -1);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }

        @Override
        public void onRequestProxyShowError(Context context, WebView webView, String s) {

        }

        @Override
        public void onSoftInputModeChange(int i) {

        }

        @Override
        public void onWebViewBouncesEnableChanged(Context context, boolean b) {

        }

        @Override
        public void onWebViewLoadingStateChanged(Context context, boolean b) {

        }

        @Override
        public void onWebViewLogEvent(Context context, String s, HashMap<String, String> hashMap) {

        }

        @Override
        public void onWebViewShare(Context context, String text, String imgList, String curUrl, String shareChannel, ShareCallback cb) {

        }

        @Override
        public void onWebViewSharePhoto(Context context, String s, String s1, int i, ShareCallback cb) {

        }

        /**
         * Market links load in the same WebView; no other app is launched.
         */
        @Override
        public void openAppMarketLink(Activity activity, CommonWebView webView, String url) {
            webView.loadUrl(url);
        }

        @Deprecated
        public void requestPermission(String[] permissions, LegacyCallback cb) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = PermissionChecker.checkSelfPermission(MainApplication.instance, permissions[i]);
            }
            cb.invoke();
        }

        @Override
        public boolean showLoading(LoadingProtocol.LoadingData data) {
            return false;
        }

        @Override
        public boolean showModal(DialogProtocol.DialogData dialogData, ModalCallback modalCallback) {
            return false;
        }

        @Override
        public void showNavigationBarLoading() {

        }

        @Override
        public boolean showToast(ToastProtocol.ToastData toastData) {
            return false;
        }

        @Override
        public void trackEventNotice(int i, int i1, String s, Map map) {

        }

        @Deprecated
        public boolean showUpdateAppDialog() {
            return false;
        }

    }
}
