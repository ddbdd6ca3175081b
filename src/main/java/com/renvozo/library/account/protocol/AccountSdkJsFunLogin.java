/*
 * Handles a page request to go to the login screen. The "switch" value is read from the JSON given
 * to notify when the call carries a handler code, and from the URI query otherwise. In both cases
 * it is passed to dealJsWithAction, which starts the login flow with a default LoginBuilder
 * through AccountSdkLoginRouter and then finishes the current activity. A null activity returns
 * false.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginRouter;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONObject;

/**
 * 登录：关闭当前页面并打开登录页面
 */
public class AccountSdkJsFunLogin extends AccountSdkJsFunDeal {


    public static class Model implements UnProguard {

    }

    private static final String SWITCH = "switch";
    private static final String PARAM_HANDLER = "handler";

    /**
     * The login flow is started before finish(), while this activity can still serve as the
     * launching context.
     */
    private void dealJsWithAction(Activity activity, CommonWebView webView, int switchInt) {
        //需要打开登录界面
        LoginBuilder clientData = new LoginBuilder();
        AccountSdkLoginRouter.login(activity, clientData);

        //关闭该Activity
        activity.finish();
    }

    @Override
    public void preProcess(Uri uri) {
        //Do nothing.
    }

    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webView) {
        if (activity == null) {
            return false;
        }
        //检测是否为MTScript
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webView, uri);
        boolean hasHandler = script.hasHandlerCode();
        //检测是否为handler
        final String handlerCode = getParam(uri, PARAM_HANDLER);
        if (hasHandler) {
            script.processParams(script.new ApiServiceProvider<Model>(Model.class) {
                @Override
                public void notify(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        // optInt yields 0 when "switch" is absent or not numeric.
                        int switchInt = dataJson.optInt(SWITCH);
                        dealJsWithAction(activity, webView, switchInt);
                    } catch (Exception e) {
                        // Malformed JSON is only logged. No login is started and the page stays
                        // open.
                        AccountSdkLog.w(e.getMessage());
                    }
                }

                @Override
                public void onReceiveValue(Model model) {

                }
            });
        } else {
            // getParam gives a string that may be null or non-numeric.
            final String switchInt = getParam(uri, SWITCH);
            int switchValue = 0;
            try {
                // Integer.parseInt throws NumberFormatException for both null and text, so
                // "switch=abc" or a missing switch falls back to 0.
                switchValue = Integer.parseInt(switchInt);
            } catch (NumberFormatException e) {
                // 非数字时按0处理
            }
            dealJsWithAction(activity, webView, switchValue);
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.

    }
}
