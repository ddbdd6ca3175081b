/*
 * Completes a login whose result the page hands over as JSON. The login data comes from "data" in
 * the handler-code payload, or from the URI query when there is no handler code. dealJsWithAction
 * acts only when the current page URL is empty or on UriUtils' white list. It then closes the
 * keyboard, parses the data into AccountSdkLoginSuccessBean and, for a FragmentActivity with a
 * user present, runs the login-success flow. A static helper also maps a lowercase type string to
 * an AccountSdkPlatform.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkKeyboardManager;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.UriUtils;

import org.json.JSONObject;

public class AccountSdkJsFunLoginConnected extends AccountSdkJsFunDeal {

    public static class Model implements UnProguard {

    }

    private static final String DATA = "data";
    private static final String TOGGLE = "toggle";
    private static final String TYPE = "type";

    /**
     * Empty or null data does nothing at all, not even logging.
     */
    private void dealJsWithAction(Activity activity, String data, String url) {

        if (!TextUtils.isEmpty(data)) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i(">>>> dealJsWithAction: url=" + url + " <<<<<");
            }
            // 如果是安全域名
            if (TextUtils.isEmpty(url) || UriUtils.isWhiteListUrl(url)) {
                AccountSdkKeyboardManager.closeKeyboard(activity);

                AccountSdkLoginSuccessBean loginResponseBean = AccountSdkJsonUtil.fromJson(data, AccountSdkLoginSuccessBean.class);
                // Both the bean and its user are required. Otherwise nothing further happens and
                // the activity stays as is.
                if (loginResponseBean == null || loginResponseBean.getUser() == null) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.w("login failed. loginResponseBean: null");
                    }
                    return;
                }

                // For an activity that is not a FragmentActivity, the data is parsed but no
                // success flow runs.
                if (activity instanceof FragmentActivity) {
                    AccountSdkLoginSuccessUtil.loginSuccessAction(activity, "",
                            loginResponseBean, true);
                }

            } else {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.e(">>>> dealJsWithAction failed ! url is not in WhiteList <<<<");
                }
            }
        }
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
        // The URL is captured when process runs, before notify is called. A null webView gives a
        // null url, which the check in dealJsWithAction accepts.
        final String url = webView != null ? webView.getUrl() : null;
        //检测是否为MTScript
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webView, uri);
        boolean hasHandler = script.hasHandlerCode();
        if (hasHandler) {
            script.processParams(script.new ApiServiceProvider<Model>(Model.class) {
                @Override
                public void notify(String data) {
                    String loginData = null;
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        // optString gives "" when "data" is absent, which dealJsWithAction treats
                        // as empty.
                        loginData = dataJson.optString(DATA);
                    } catch (Exception e) {
                        AccountSdkLog.w(e.getMessage());
                    }
                    // If parsing fails, loginData stays null and dealJsWithAction returns at once.
                    dealJsWithAction(activity, loginData, url);
                }

                @Override
                public void onReceiveValue(Model model) {
                }
            });
        } else {
            final String loginData = getParam(uri, DATA);
            dealJsWithAction(activity, loginData, url);
        }
        return true;
    }

    /**
     * Each platform value is lowercased and compared with typeValue as given, so typeValue must
     * already be lowercase: a value "AbC" matches "abc" but not "AbC". A null or unmatched
     * typeValue returns null.
     */
    public static AccountSdkPlatform getAccountSdkPlatformByString(String typeValue) {
        AccountSdkPlatform[] values = AccountSdkPlatform.values();

        AccountSdkPlatform accountSdkPlatform = null;
        for (AccountSdkPlatform platform : values) {
            if (platform.getValue().toLowerCase().equals(typeValue)) {
                accountSdkPlatform = platform;
                break;
            }
        }
        return accountSdkPlatform;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.

    }
}
