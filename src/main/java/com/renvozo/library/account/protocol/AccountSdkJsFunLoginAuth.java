/*
 * Bridges third-party sign-in between the web page and the host. process parses the call
 * parameters into Model, and dealJsWithAction routes the platform name to the matching
 * IDealCallback method together with a numeric action. When the platform answers, the static
 * dispatchResult overloads push the outcome back into the web view. For a login action they set
 * location.hash to the local H5 page's login_callback route. For other actions they dispatch a
 * bridge event carrying a JSON payload. The PlatformToken overload first copies the token's fields
 * into the JSON and into a map, then delegates to the map overload.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.UriUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkJsFunLoginAuth extends AccountSdkJsFunDeal {
    /**
     * Action codes. dispatchResult tests only ACTION_LOGIN (0); every other value takes the
     * event-dispatch branch.
     */
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_BIND = 1;
    public static final int ACTION_CHANG_BIND = 2;
    public static final int ACTION_VERIFY_BIND = 3;

    /**
     * Filled from the call parameters by Gson. action arrives as a string and is parsed to an int
     * later, and "cn_mode" maps to cnMode.
     */
    public static class Model implements UnProguard {
        public String action;
        public String type;

        @SerializedName("cn_mode")
        public int cnMode;
    }

    /**
     * 接受第三方登录的类型：login-action,type-类型
     */
    private static final String LOGIN_ACTION = "action";
    private static final String LOGIN_TYPE = "type";
    private static final String LOGIN_WEIBO = "weibo";
    private static final String LOGIN_WECHAT = "wechat";
    private static final String LOGIN_QQ = "qq";
    private static final String LOGIN_TAOBAO = "taobao";
    private static final String LOGIN_YY = "yy";
    private static final String LOGIN_GOOGLE = "google";
    private static final String LOGIN_VK = "vk";
    private static final String LOGIN_FACEBOOK = "facebook";
    private static final String LOGIN_NAVER = "naver";
    private static final String LOGIN_KAKAO = "kakao";
    private static final String CN_CYBER_IDENTITY = "cn_cyber_identity";
    private static final String LOGIN_HUAWEI = "huawei";
    private static final String PARAM_HANDLER = "handler";

    /**
     * An empty type does nothing. An empty or unparsable action stays 0, the login action: "2"
     * gives 2, "x" gives 0. A type that matches no case falls through the switch with no call.
     */
    private void dealJsWithAction(String loginType, String loginAction, int cnMode) {

        if (!TextUtils.isEmpty(loginType)) {

            int action = 0;
            if (!TextUtils.isEmpty(loginAction)) {
                try {
                    action = Integer.parseInt(loginAction);
                } catch (NumberFormatException e) {
                }
            }
            AccountSdkLog.d("loginAction:" + action + ", loginType:" + loginType);
            // A null callback silently skips every platform call below.
            IDealCallback dealCallback = getIDealCallback();
            switch (loginType) {
                case LOGIN_WEIBO:
                    if (dealCallback != null) {
                        dealCallback.WeiBoLogin(action);
                    }
                    break;
                case LOGIN_WECHAT:
                    if (dealCallback != null) {
                        dealCallback.WeiXinLogin(action);
                    }
                    break;
                case LOGIN_QQ:
                    if (dealCallback != null) {
                        dealCallback.QQLogin(action);
                    }
                    break;
                case LOGIN_TAOBAO:
                    if (dealCallback != null) {
                        dealCallback.TaoBaoLogin(action);
                    }
                    break;
                case LOGIN_YY:
                    if (dealCallback != null) {
                        dealCallback.YYLogin(action);
                    }
                    break;
                case LOGIN_VK:
                    if (dealCallback != null) {
                        dealCallback.VKLogin(action);
                    }
                    break;
                case LOGIN_GOOGLE:
                    if (dealCallback != null) {
                        dealCallback.GoogleLogin(action);
                    }
                    break;
                case LOGIN_FACEBOOK:
                    if (dealCallback != null) {
                        dealCallback.FaceBookLogin(action);
                    }
                    break;
                case LOGIN_NAVER:
                    if (dealCallback != null) {
                        dealCallback.NaverLogin(action);
                    }
                    break;
                case LOGIN_KAKAO:
                    if (dealCallback != null) {
                        dealCallback.KakaoLogin(action);
                    }
                    break;
                case CN_CYBER_IDENTITY:
                    if (dealCallback != null) {
                        // Only the cyber-identity path forwards cnMode.
                        dealCallback.cnCyberIdentityLogin(action, cnMode);
                    }
                    break;
                case LOGIN_HUAWEI:
                    if (dealCallback != null) {
                        dealCallback.HuaweiLogin(action);
                    }
                    break;
            }
        }
    }

    @Override
    public void preProcess(Uri uri) {
        //Do nothing.
    }


    /**
     * There is no null-activity check here. Parameters are parsed whether or not a handler code is
     * present, and the result arrives through onReceiveValue.
     */
    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webView) {
        //检测是否为MTScript
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webView, uri);
        final boolean hasHandler = script.hasHandlerCode();
        script.processParams(script.new ApiServiceProvider<Model>(Model.class) {

            @Override
            public void onReceiveValue(Model model) {
                // A null model, for example from parameters that could not be parsed, is ignored.
                if (model == null) {
                    return;
                }
                dealJsWithAction(model.type, model.action, model.cnMode);
            }

        });
        return true;
    }


    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.

    }

    /**
     * platform must not be null, since both branches call getValue on it.
     */
    public static void dispatchResult(CommonWebView webView, int action, Map<String, String> result, AccountSdkPlatform platform, JSONObject data) {
        if (action != ACTION_LOGIN) {
            if (data == null) {
                data = new JSONObject();
            }
            try {
                data.put("action", action);
                data.put("platform", platform.getValue());
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                }
                // The JSON object's string form is spliced in directly as a JavaScript object
                // literal.
                webView.evaluateJavascript("javascript:WebviewJsBridge.dispatchEvent('_account_third_party_callback_dispatch_', " + data + ");", null);
            } catch (JSONException e) {
                AccountSdkLog.e(e.toString(), e);
            }
        } else {
            String localUrl = AccountSdkWebViewActivity.getDevUrl();
            if (TextUtils.isEmpty(localUrl)) {
                localUrl = "file://" + UriUtils.buildLocalUrl(MTAccount.getLocalH5ModuleName(), MTAccount.getLocalH5Index());
            }
            String resultData = buildCallbackData(result, platform);
            String urlWithData = localUrl + "#/login_callback?" + resultData;
            try {
                // Only the fragment is kept. Assigning it to location.hash switches the page's
                // route without loading a new document, and a null ref becomes an empty hash.
                String hashPath = new URL(urlWithData).getRef();
                String script = "location.hash='" + (hashPath == null ? "" : hashPath) + "'";
                AccountSdkLog.d("execute hash jump");
                webView.evaluateJavascript(script, null);
            } catch (MalformedURLException e) {
                AccountSdkLog.e(e.toString(), e);
            }
        }
    }

    /**
     * The token fields go into data here, and buildAuthParams yields the same fields plus non-zero
     * cn_mode and a non-empty cn_biz_seq. The non-login event therefore carries those extra fields
     * too, while the login branch uses only the map.
     */
    public static void dispatchResult(CommonWebView webView, int action, PlatformToken token, AccountSdkPlatform platform, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            data.put("platform", platform.getValue());
            if (!TextUtils.isEmpty(token.getAccessToken())) {
                data.put("external_token", token.getAccessToken());
            }
            if (!TextUtils.isEmpty(token.getRefreshToken())) {
                data.put("refresh_token", token.getRefreshToken());
            }
            if (!TextUtils.isEmpty(token.getExpiresIn())) {
                data.put("expires_in", token.getExpiresIn());
            }
        } catch (JSONException e) {
            AccountSdkLog.e(e.toString(), e);
        }
        dispatchResult(webView, action, buildAuthParams(token), platform, data);
    }

    /**
     * Only non-empty strings are added, so absent token fields never reach the page as blanks.
     */
    private static Map<String, String> buildAuthParams(PlatformToken token) {
        Map<String, String> values = new HashMap<>();
        if (!TextUtils.isEmpty(token.getAccessToken())) {
            values.put("external_token", token.getAccessToken());
        }
        if (!TextUtils.isEmpty(token.getRefreshToken())) {
            values.put("refresh_token", token.getRefreshToken());
        }
        if (!TextUtils.isEmpty(token.getExpiresIn())) {
            values.put("expires_in", token.getExpiresIn());
        }
        // A cnMode of 0 is treated as unset and left out.
        if (token.getCnMode() != 0) {
            values.put("cn_mode", String.valueOf(token.getCnMode()));
        }
        if (!TextUtils.isEmpty(token.getCnBizSeq())) {
            values.put("cn_biz_seq", token.getCnBizSeq());
        }
        return values;
    }

    /**
     * Values are URI-encoded but keys are not, and empty values are dropped. platform always comes
     * last. Because the input is a HashMap, the order of the other pairs is not fixed. Example:
     * {refresh_token:"r", expires_in:""} gives "refresh_token=r&platform=<value>".
     */
    private static String buildCallbackData(Map<String, String> params, AccountSdkPlatform platform) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }
        if (builder.length() > 0) {
            builder.append("&");
        }
        builder.append("platform=").append(platform.getValue());
        return builder.toString();
    }

}
