/*
 * Shows a web-view activity whose fragment view is made visible only on request. onCreate posts an
 * AccountSdkWebviewStartEvent on the EventBus before the base class builds the fragment.
 * showWebview can be called from any thread: off the main thread it hands the work to
 * runOnUiThread before the view is touched.
 */
package com.renvozo.library.account.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.event.AccountSdkWebviewStartEvent;

/**
 * 透明背景的webview类，提供一个透明的可处理activityResult的页面
 *
 */
public class AccountSdkWebViewTransActivity extends BaseAccountSdkWebViewActivity {
    /**
     * Does nothing when the fragment has not been added yet or has no view yet, so an early
     * showWebview call has no effect.
     */
    private void setWindowsFullScreen() {
        Fragment fragment = mFragment;
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Posted before super.onCreate, so subscribers receive it before the base class reads the
        // extra and adds the fragment.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountSdkWebviewStartEvent());
        super.onCreate(savedInstanceState);
    }

    /**
     * 必须在当前透明activity调用showWebview才能显示webview
     */
    public void showWebview() {
        // View visibility must be changed on the main thread, so the thread is compared with the
        // main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            setWindowsFullScreen();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWindowsFullScreen();
                }
            });
        }
    }
}
