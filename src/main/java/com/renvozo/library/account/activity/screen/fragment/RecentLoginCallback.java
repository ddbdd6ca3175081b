/*
 * Wraps three no-argument actions chosen by kind. One runs the recent-login fragment's
 * removeAndPhoneLogin. The other two call a stored one-argument function, with either a popup item
 * or a menu tab's value.
 */
package com.renvozo.library.account.activity.screen.fragment;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem;

import app.pridara.AldeDexMenuTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecentLoginCallback implements Function0 {
    public final Object arg;
    public final int kind;
    public final Object target;

    public RecentLoginCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only kind 0 returns the callee's result; kinds 1 and 2 return Unit.
                return RecentLoginFragment.removeAndPhoneLogin((RecentLoginFragment) this.target, (BaseAccountSdkActivity) this.arg);
            case 1:
                ((Function1) this.target).invoke((StyleDnaCreationRetentionPopupItem) this.arg);
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke(((AldeDexMenuTab) this.arg).value);
                return Unit.INSTANCE;
        }
    }
}
