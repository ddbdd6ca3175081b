/*
 * Bridges a one-argument Kotlin callback that delivers a quick-login token to the ad quick-login
 * fragment's static handler. It carries the fragment and activity captured at construction.
 */
package com.renvozo.library.account.activity.screen.fragment;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.quicklogin.BaseToken;

import kotlin.jvm.functions.Function1;

public final class QuickLoginTokenCallback implements Function1 {
    public final BaseAccountSdkActivity activity;
    public final AdQuickLoginFragment fragment;

    public QuickLoginTokenCallback(BaseAccountSdkActivity baseAccountSdkActivity, AdQuickLoginFragment adQuickLoginFragment) {
        this.fragment = adQuickLoginFragment;
        this.activity = baseAccountSdkActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to BaseToken, so any other type throws. The handler's return value
        // is passed back unchanged.
        return AdQuickLoginFragment.onQuickLoginToken(this.fragment, this.activity, (BaseToken) obj);
    }
}
