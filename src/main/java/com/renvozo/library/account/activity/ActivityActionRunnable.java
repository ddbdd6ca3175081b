package com.renvozo.library.account.activity;

import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog;

/**
 * Kind 0 hides the system bar backgrounds of a BaseAccountSdkActivity. Any other value dismisses a
 * LanveBexLoadingDialog, even after state has been saved.
 */
public final class ActivityActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseAccountSdkActivity.hideSystemBarBackgrounds((BaseAccountSdkActivity) this.target);
                return;
            default:
                ((LanveBexLoadingDialog) this.target).dismissAllowingStateLoss();
                return;
        }
    }
}
