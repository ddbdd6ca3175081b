/*
 * Immutable bundle of the platform, action code and optional web view for one authorization. In
 * AccountThirdPartyCenter, a null web view sends success to native login instead of back to the
 * page.
 */
package com.renvozo.library.account.thirdparty;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.PlatformAction;
import com.renvozo.webview.core.CommonWebView;

public class AccountThirdPartyRequest {

    private final AccountSdkPlatform platform;

    private final int action;

    private final CommonWebView webView;

    public AccountThirdPartyRequest(AccountSdkPlatform platform, @PlatformAction int action, CommonWebView webView) {
        this.platform = platform;
        this.action = action;
        this.webView = webView;
    }

    public int getAction() {
        return action;
    }

    public AccountSdkPlatform getPlatform() {
        return platform;
    }

    public CommonWebView getWebView() {
        return webView;
    }
}
