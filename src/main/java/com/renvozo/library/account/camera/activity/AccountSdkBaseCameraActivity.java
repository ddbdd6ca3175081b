/*
 * Common base for the camera screens: on create it raises the window brightness to 0.75 of full
 * and keeps the screen on. It also owns one permission dialog, which is created on first show,
 * reused after that, and dismissed on destroy.
 */
package com.renvozo.library.account.camera.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountCommonDialog;

/**
 * 基类相机界面
 */

public class AccountSdkBaseCameraActivity extends BaseAccountSdkActivity {

    private AccountCommonDialog mPermissionDialog;

    public void dismissPermissionDialog() {
        if (null != mPermissionDialog && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to set the brightness is only logged, so the keep-screen-on flag below is
        // still set.
        try {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.screenBrightness = 0.75f;
            getWindow().setAttributes(attr);
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showPermissionDialog() {
        if (null == mPermissionDialog) {
            mPermissionDialog = new AccountCommonDialog.Builder(this).create();
        }
        mPermissionDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPermissionDialog();
    }

    @Override
    public boolean shouldApplyDefaultNavigationBarInset() {
        return false;
    }
}
