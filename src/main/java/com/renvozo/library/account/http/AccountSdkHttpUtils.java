/*
 * Helpers that build the shared request parameters and signature for account API calls.
 * getCommonHttpParams returns a fresh map of client, device, network and locale fields. Callers
 * add their own fields and then call addParamsSignHashMap, which signs the map's values against
 * the path part of the URL and writes sig, sigVersion and sigTime back into the same map.
 * getAccessToken supplies a token from the stored registration response when the caller has none.
 * Some URL paths are not final and can be reassigned at run time for the whole process.
 */
package com.renvozo.library.account.http;

import app.main.MainApplication;

import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.PublishStatus;
import com.renvozo.library.account.protocol.AccountSdkJsFunGetRegisterResponse;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.secret.SigEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号SDK HTTP 工具类
 *
 */
public class AccountSdkHttpUtils {

    /**
     * App id passed to every signature generation in addParamsSignHashMap.
     */
    public static final String ACCOUNT_APP_ID = "YOUR_ACCOUNT_APP_ID";

    public static final String URL_ACCESS_TOKEN = "/oauth/access_token.json";
    public static final String URL_ACCOUNT_ACTIVE_APP = "/account/active_app";
    public static final String URL_ACCOUNT_CREATE = "/account/create.json";
    public static final String URL_SEND_EMAIL_VERIFY = "/common/send_email_verify_code.json";
    public static final String URL_IS_PHONE_REGISTERED = "/common/is_phone_registered.json";
    public static final String URL_AUTH_LIST = "/api/web_view_auth/new_list.json";
    public static final String URL_LOGOUT = "/users/logout.json";

    /**
     * Not final, unlike most paths here, so any code can change it for all later calls.
     */
    public static String URL_GET_YY_OPEN_ACCESS_TOKEN = "/yy/open_access_token.json";

    public static final String URL_OAUTH_TOKEN = "/api/oauth/access_token.json";
    public static final String URL_ASSOC_PHONE = "/account/assoc_phone.json";
    public static final String URL_UNBIND_PHONE = "/account/unbind_phone.json";
    public static final String URL_BIND_PHONE = "/account/bind_phone.json";
    /**
     * Holds the same path as URL_REFRESH_USER_INFO, but this one is not final.
     */
    public static String URL_SHOW_CURRENT_USER = "/users/show_current.json";
    public static String URL_USER_SETTING = "/users/settings";
    public static final String URL_LOGIN_SSO = "/sso/access_token.json";
    public static final String URL_LOGIN_SSO_CHECK = "/sso/check_access_token.json";
    public static final String URL_REFRESH_USER_INFO = "/users/show_current.json";
    public static final String URL_LOGIN_HISTORY = "/users_safety/login_history.json";

    public static final String URL_APP_CONFIG = "/init/get_app_config.json";
    public static final String URL_QUERY_LOGOFF_RESULT = "/log_off/result.json";
    public static final String URL_CHECK_OFFLINE = "/account/check_offline.json";
    public static final String URL_LOGIN_VERIFY = "/common/login_verify_code.json";
    public static final String URL_VERIFY_SMS_CODE = "/common/verify_sms_code.json";
    public static final String URL_TEXT_VERIFY_CODE = "/common/text_verify_code.json";
    public static final String URL_AGE_INFO = "/users/get_confirm_age_info.json";
    public static String URL_UPLOAD_PHONE_BOOK = "/account/upload_phone_book";
    public static final String URL_IS_PASSWORD_STRONG = "/common/is_password_strong.json";
    public static final String URL_VOICE_VERIFY = "/common/voice_verify_code.json";
    public static final String URL_REFRESH_TOKEN = "/oauth/refresh_token.json";
    public static String URL_CAPTCHA_SHOW = "/captcha/show";
    public static final String URL_CHECK_DEVICE_LOGIN_PWD = "/common/check_device_login_pwd";
    public static final String URL_CHECK_DEVICE_LOGIN_PWD_LIST = "/common/check_device_login_pwd_list";
    public static final String URL_IS_CREDIBILITY = "/users_safety/is_credibility.json";
    public static final String URL_GET_USER_STATUS = "/account/get_user_status";
    public static final String URL_CREATE_AND_ASSOC_PHONE = "/account/create_and_assoc_phone.json";
    public static final String URL_LOGIN_METHOD_LIST = "/account/login_method_list.json";
    public static final String URL_GRANT_TOKEN = "/oauth/grant_by_client.json";

    /**
     * Map key used to put the access token into the signature; it is removed again before
     * addParamsSignHashMap returns.
     */
    private static final String SAccessToken = "Access-Token";

    /**
     * Returns the argument unchanged unless it is null or empty. In that case it tries the
     * access_token field of the stored registration response JSON, and falls back to the original
     * empty or null value when that data is missing, has no token or fails to parse.
     */
    public static String getAccessToken(String access_token) {
        if (TextUtils.isEmpty(access_token)) {
            if (!TextUtils.isEmpty(AccountSdkJsFunGetRegisterResponse.responseData)) {
                try {
                    JSONObject jsonObject = new JSONObject(AccountSdkJsFunGetRegisterResponse.responseData);
                    String token = jsonObject.optString("access_token", "");
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.d("getAccessToken from AccountSdkJsFunGetRegisterResponse.responseData => "
                                + (TextUtils.isEmpty(token) ? "" : "***"));
                    }
                    if (!TextUtils.isEmpty(token)) {
                        return token;
                    }
                } catch (JSONException e) {
                    AccountSdkLog.e(e.toString(), e);
                }
            }
        }
        return access_token;
    }

    public static void addParamsSignHashMap(String url, String accessToken, HashMap<String, String> map, boolean needAddAccessToken) {
        // A null or empty map is left untouched and unsigned, so callers must add at least one
        // parameter first, for example through getCommonHttpParams.
        if (TextUtils.isEmpty(url) || null == map || map.isEmpty()) {
            return;
        }

        if (needAddAccessToken) {
            accessToken = getAccessToken(accessToken);
        }
        boolean isAddManualAccessTokenToMap = false;
        // A non-empty token replaces any Access-Token entry already in the map and is flagged for
        // removal after signing.
        if (!TextUtils.isEmpty(accessToken)) {
            map.put(SAccessToken, accessToken);
            isAddManualAccessTokenToMap = true;
        }
        // Values are captured after the token is added and before the sig fields are written, so
        // the token is covered by the signature and the sig fields are not; their order is the
        // HashMap's iteration order.
        String[] values = map.values().toArray(new String[0]);

        //移除协议参数
        String urlPath = url;
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            // Keeps only what follows the first slash after the host. For a URL whose host h is
            // followed by /a/b.json, urlPath becomes a/b.json. If no slash follows the host,
            // indexOf gives -1, offset becomes 0 and the whole URL is kept. A URL without a host
            // is also kept whole.
            int indexHost = url.indexOf(host) + host.length();
            //+1 to rm "/"
            int offset = url.indexOf("/", indexHost) + 1;
            if (offset <= url.length()) {
                urlPath = url.substring(offset);
            }
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("addParamsSignHashMap url = " + url + " urlPath = " + urlPath + " , access_token="
                    + (TextUtils.isEmpty(accessToken) ? accessToken : "***"));
        }
        SigEntity sigEntity;
        if (MTAccount.isSupportNewSig()) {
            // The newer signature variant also receives the application instance; both variants
            // fill the same three sig fields below.
            sigEntity = SigEntity.generatorSig(urlPath, values, ACCOUNT_APP_ID, MainApplication.instance);
        } else {
            sigEntity = SigEntity.generatorSig(urlPath, values, ACCOUNT_APP_ID);
        }
        map.put("sig", sigEntity.sig);
        map.put("sigVersion", sigEntity.sigVersion);
        map.put("sigTime", sigEntity.sigTime);

        //Access-Token 只参与签名，签名后移除
        if (isAddManualAccessTokenToMap) {
            // Removes the token whenever this method wrote it, including a caller-supplied
            // Access-Token entry it overwrote; a caller's entry survives only when no token was
            // resolved here.
            map.remove(SAccessToken);
        }
    }

    public static HashMap<String, String> getCommonHttpParams() {
        return getCommonHttpParams(MTAccount.getHostClientId());
    }

    /**
     * Puts client_id unconditionally, even a null or empty value, whereas getCommonHttpParams
     * leaves out an empty one.
     */
    public static void resetHttpParams(HashMap<String, String> hasMap, String clientId){
        hasMap.put("client_id", clientId);
    }

    /**
     * 获取 Http 部分通用请求参数
     */
    public static HashMap<String, String> getCommonHttpParams(String clientId) {
        // Each call returns a new map, so callers can add to it and sign it without affecting
        // other requests.
        HashMap<String, String> params = new HashMap<>();

        // An empty client id leaves client_id out instead of sending an empty value.
        if (!TextUtils.isEmpty(clientId)) {
            params.put("client_id", clientId);
        }

        //版本号
        params.put("version", AccountSdkAppUtils.getApkVersionName());

        //SDK 版本号
        params.put("sdk_version", MTAccount.getSDKVersion());

        String zipVersion = "4.15.0.0.0";
        params.put("zip_version", zipVersion);

        //移动端系统种类
        params.put("os_type", "android");

        //开发者模式：ALPHA 生效
        if (MTAccount.getPublishStatus() == PublishStatus.ALPHA) {
            params.put("debug_mode", "1");
        }

        //客户端渠道号
        String channelId = MTAccount.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            params.put("client_channel_id", channelId);
        }

        //客户端语言
        String language = AccountLanauageUtil.getAppContextLanguage();
        if (!TextUtils.isEmpty(language)) {
            params.put("client_language", language);
        }

        // 是否海外
        if (MTAccount.isAbroad()) {
            params.put("abroad", "1");
        } else {
            params.put("abroad", "0");
        }

        //设置 gnum，没有时设置 mt_g
        String gid = AccountSdkAppUtils.getGid();
        // Exactly one of the two keys is sent: gnum when a gid exists, otherwise mt_g holding the
        // account UUID.
        if (TextUtils.isEmpty(gid)) {
            params.put("mt_g", AccountSdkAppUtils.getAccountUUId());
        } else {
            params.put("gnum", gid);
        }

        MainApplication application = MainApplication.instance;

        //客户端机型
        String clientModel = AccountSdkAppUtils.getClientModel();
        if (!TextUtils.isEmpty(clientModel)) {
            params.put("client_model", clientModel);
        }

        //获取网络类型
        String netType = AccountSdkAppUtils.getNetWorkType(application);
        if (!TextUtils.isEmpty(netType)) {
            params.put("client_network", netType);
        }

        //运营商（海外为空）
        if (!MTAccount.isAbroad()) {
            String operatorMSG = AccountSdkAppUtils.getSimOperatorInfo(application);
            if (!TextUtils.isEmpty(operatorMSG)) {
                params.put("client_operator", operatorMSG);
            }
        }

        //操作系统版本号
        String clientOS = AccountSdkAppUtils.getClientSDK();
        if (!TextUtils.isEmpty(clientOS)) {
            params.put("client_os", clientOS);
        }
        String deviceName = AccountSdkAppUtils.getDeviceName();
        // Unlike the other device fields, device_name is put without an emptiness check, so it is
        // sent even when empty or null.
        params.put("device_name",deviceName);
        return params;
    }
}
