/*
 * Supplies either the ad SSO login fragment's rule view model or the result of enabling a startup
 * boolean gate, chosen by the kind given at construction.
 */
package com.renvozo.library.account.activity.screen.fragment;

import com.renvozo.library.appcia.memory.core.MtStartupBooleanGate;

import kotlin.jvm.functions.Function0;

public final class SsoLoginCallback implements Function0 {
    public final int kind;
    public final Object target;

    public SsoLoginCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Both branches return their callee's result directly, so the caller gets whatever each
        // static method returns.
        switch (this.kind) {
            case 0:
                return AdSsoLoginFragment.createRuleViewModel((AdSsoLoginFragment) this.target);
            default:
                return MtStartupBooleanGate.enableGate((MtStartupBooleanGate) this.target);
        }
    }
}
