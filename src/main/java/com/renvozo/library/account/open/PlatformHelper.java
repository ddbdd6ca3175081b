/*
 * Hands a third-party login result back to the account web page through
 * AccountSdkJsFunLoginAuth.dispatchResult, in two overloads taking either a raw key-value map or a
 * PlatformToken.
 */
package com.renvozo.library.account.open;

import android.app.Activity;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.protocol.AccountSdkJsFunLoginAuth;
import com.renvozo.webview.core.CommonWebView;

import java.util.Map;

import org.json.JSONObject;

class PlatformHelper {

    public PlatformHelper() {
    }

    /**
     * 告诉账户sdk登录结果
     */
    public static void onPlatformAuthorise(Activity activity, CommonWebView commonWebView, Map<String, String> data,
                                           AccountSdkPlatform platform, @PlatformAction int clickType, JSONObject loginInfo) {
        // Silently drops the result when the activity or web view is null or the map is null or
        // empty; the activity is only checked, never passed on.
        if (activity == null || commonWebView == null || data == null || data.isEmpty()) {
            return;
        }
        AccountSdkJsFunLoginAuth.dispatchResult(commonWebView, clickType, data, platform, loginInfo);
    }

    public static void onPlatformAuthorise(Activity activity, CommonWebView commonWebView, PlatformToken token,
                                           AccountSdkPlatform platform, @PlatformAction int clickType, JSONObject loginInfo) {
        // Same guard for the token form, except that the token itself gets no emptiness check,
        // only a null check.
        if (activity == null || commonWebView == null || token == null) {
            return;
        }
        AccountSdkJsFunLoginAuth.dispatchResult(commonWebView, clickType, token, platform, loginInfo);
    }
}
