/*
 * On click, calls UpdateApp.openAppStore with the application context and this app's package name,
 * then dismisses the update dialog.
 */
package com.renvozo.webview.protocol;

import android.view.View;


/**
 * 弹窗点击事件监听器
 */
public final class UpdateAppClickListener implements View.OnClickListener {
    public final UpdateApp.UpdateDialog dialog;

    public UpdateAppClickListener(final UpdateApp.UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View it) {
        UpdateApp.openAppStore(it.getContext().getApplicationContext(), it.getContext().getPackageName());
        dialog.dismissAllowingStateLoss();
    }
}
