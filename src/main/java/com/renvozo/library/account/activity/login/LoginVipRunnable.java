package com.renvozo.library.account.activity.login;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity;

/**
 * Type 0 needs an AccountSdkLoginEmailActivity and refreshes its login state; any other type needs
 * a LanveBexNonmemberActivity and refreshes its helper.
 */
public final class LoginVipRunnable implements Runnable {
    public final int type;
    public final FragmentActivity fragment;

    public LoginVipRunnable(int i, FragmentActivity fragmentActivity) {
        this.type = i;
        this.fragment = fragmentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                AccountSdkLoginEmailActivity.updateLoginState((AccountSdkLoginEmailActivity) this.fragment);
                return;
            default:
                ((LanveBexNonmemberActivity) this.fragment).helper.refresh();
                return;
        }
    }
}
