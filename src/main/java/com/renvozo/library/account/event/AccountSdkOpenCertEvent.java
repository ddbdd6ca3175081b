package com.renvozo.library.account.event;

import android.app.Activity;
import com.renvozo.webview.core.CommonWebView;
import java.lang.ref.WeakReference;

/**
 * H5 页面请求打开实名认证：发起的页面与网页、回调码与认证参数。页面只以弱引用持有。
 */
public class AccountSdkOpenCertEvent {
    private final WeakReference<Activity> activityRef;
    public final CommonWebView webView;
    public final String handlerType;
    public final String data;

    public AccountSdkOpenCertEvent(Activity activity, CommonWebView webView, String handlerType, String data) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.handlerType = handlerType;
        this.data = data;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
