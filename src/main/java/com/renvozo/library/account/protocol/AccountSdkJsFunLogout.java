/*
 * Logs the user out when the page asks. When the H5 account configs enable custom logout, the
 * host's handleCustomLogout callback decides, and MTAccount.logout runs only if it answers true.
 * Otherwise logout happens at once. A null activity returns false; in every other case process
 * returns true.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;

/**
 * @describe 适用于退出当前用户的登录状态<br>
 */
public class AccountSdkJsFunLogout extends AccountSdkJsFunDeal {

    @Override
    public void preProcess(Uri uri) {
        //Do nothing.
    }

    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webView) {
        if (activity == null) {
            return false;
        }

        if (MTAccount.getH5AccountConfigs().isCustomLogout()) {
            AccountSdkLog.d("accountLogout customLogout=true, intercept by host");
            // process returns true whatever the host answers, including when it declines.
            MTAccount.handleCustomLogout(activity, continueLogout -> {
                if (continueLogout) {
                    AccountSdkLog.d("accountLogout intercepted by host, continue=true");
                    MTAccount.logout(activity);
                } else {
                    AccountSdkLog.d("accountLogout intercepted by host, continue=false");
                }
            });
        } else {
            AccountSdkLog.d("accountLogout customLogout=false, perform sdk logout");
            AccountSdkLog.d("accountLogout continue=true, source=sdk_direct");
            MTAccount.logout(activity);
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.
    }
}
