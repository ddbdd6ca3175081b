/*
 * Handles a page request that hands a token back to the screen that opened the web view. With a
 * handler code, the script's parsed parameters reach notify as raw JSON. The token is read from
 * its "value" object, and dealJsWithAction returns it to the caller and closes the activity.
 * Without a handler code nothing is done, yet process still returns true. A null activity returns
 * false before any script is built.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONObject;

public class AccountSdkJsFunLocalstorageset extends AccountSdkJsFunDeal {

    private static final String PARAM_HANDLER = "handler";

    /**
     * Only an AccountSdkWebViewActivity gets the token back, as the "ResultToken" extra with
     * RESULT_OK. Any other activity is just finished, with no result set.
     */
    private void dealJsWithAction(Activity activity, CommonWebView webView, String token) {
        // 送token到调用的Activity
        if (activity instanceof AccountSdkWebViewActivity) {
            Intent intent = new Intent();
            intent.putExtra("ResultToken", token);
            // The result has to be set before finish() below, or the caller never receives it.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        // 关闭该视图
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
            script.processParams(script.new ApiServiceProvider<AccountSdkJsFunLogin.Model>(AccountSdkJsFunLogin.Model.class) {
                @Override
                public void notify(String data) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.d("------ localstorage data received");
                        }
                        // getJSONObject throws if "value" is missing or is not an object. That
                        // lands in the catch, so the activity stays open. A missing "token" gives
                        // an empty string, which is still sent back.
                        JSONObject valueJson = dataJson.getJSONObject("value");
                        String token = valueJson.optString("token");
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            // Logs only whether the token is empty, never its value.
                            AccountSdkLog.e("------ token empty: " + TextUtils.isEmpty(token));
                        }
                        dealJsWithAction(activity, webView, token);
                    } catch (Exception e) {
                        AccountSdkLog.w(e.getMessage());
                    }
                }

                // The result is handled only through notify, so the typed callback is left empty.
                @Override
                public void onReceiveValue(AccountSdkJsFunLogin.Model model) {
                }
            });
        }
        // Returns true even when there was no handler code, so the call counts as handled.
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.
    }

    public static class Model implements UnProguard {

    }
}
