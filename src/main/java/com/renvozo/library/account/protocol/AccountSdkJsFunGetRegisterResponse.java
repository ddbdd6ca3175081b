package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * JS command: the register page hands over its register response (JSON); it is kept in
 * responseData, where AccountSdkHttpUtils.getAccessToken finds the new access_token before the
 * login has been stored.
 */
public class AccountSdkJsFunGetRegisterResponse extends AccountSdkJsFunDeal {

    public static volatile String responseData;

    @Override
    public void preProcess(Uri uri) {
        //Do nothing.
    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webView) {
        if (activity == null) {
            return false;
        }
        AccountSdkMTScript script = new AccountSdkMTScript(activity, webView, uri);
        if (!script.hasHandlerCode()) {
            return false;
        }
        script.processParams(script.new ApiServiceProvider<AccountSdkJsFunLogin.Model>(AccountSdkJsFunLogin.Model.class) {
            @Override
            public void notify(String data) {
                responseData = data;
            }

            @Override
            public void onReceiveValue(AccountSdkJsFunLogin.Model model) {
            }
        });
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.
    }
}
