/*
 * Function1 that binds an activity and a quick-login fragment, then hands a BaseToken delivered
 * later to the fragment's static token handler. The callback's result is whatever that handler
 * returns.
 */
package com.renvozo.library.account.activity.screen.fragment;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.quicklogin.BaseToken;

import kotlin.jvm.functions.Function1;

public final class AdQuickLoginTokenAction implements Function1 {
    public final AdQuickLoginFragment fragment;
    public final BaseAccountSdkActivity activity;

    public AdQuickLoginTokenAction(BaseAccountSdkActivity baseAccountSdkActivity, AdQuickLoginFragment adQuickLoginFragment) {
        this.fragment = adQuickLoginFragment;
        this.activity = baseAccountSdkActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        BaseAccountSdkActivity activity = this.activity;
        // The incoming argument must be a BaseToken, or this cast throws.
        BaseToken it = (BaseToken) obj;
        // The fragment is passed first, with the activity and the token after it.
        return AdQuickLoginFragment.onTokenResult(this.fragment, activity, it);
    }
}
