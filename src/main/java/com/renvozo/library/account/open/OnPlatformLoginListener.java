/*
 * Base class for third-party login hooks: every method is an empty default, so a subclass
 * overrides only the events it handles, covering starting a platform login, forwarding activity
 * results, a Google result path and the host screen's destruction.
 */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.webview.core.CommonWebView;

public abstract class OnPlatformLoginListener {
    public void onPlatformLogin(FragmentActivity fragment, CommonWebView commonWebView, AccountSdkPlatform platform, int clickType) {
        // 第三方登录回调方法
    }

    public void onPlatformActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onGoogleActivityResult(FragmentActivity fragment, CommonWebView commonWebView, AccountSdkPlatform platform, int requestCode, Intent data) {
        // 第三方登录回调方法
    }

    public void onActivityDestroy(Activity activity) {
        // 界面关闭的时候触发
    }
}
