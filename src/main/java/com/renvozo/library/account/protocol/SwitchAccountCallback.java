/*
 * Adapts a two-argument Kotlin function to AccountSdkSwitchAccount.handleSwitchDecision. It
 * captures the switch handler, the script and two activities when it is built. When invoked, it
 * forwards those values together with the two flags.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;

import kotlin.jvm.functions.Function2;

public final class SwitchAccountCallback implements Function2 {
    public final Activity firstActivity;
    public final Activity secondActivity;
    public final AccountSdkMTScript script;
    public final AccountSdkSwitchAccount switchAccount;

    public SwitchAccountCallback(AccountSdkSwitchAccount switchAccount, AccountSdkMTScript script, Activity firstActivity, Activity secondActivity) {
        this.switchAccount = switchAccount;
        this.script = script;
        this.firstActivity = firstActivity;
        this.secondActivity = secondActivity;
    }

    @Override
    public final Object invoke(Object firstFlag, Object secondFlag) {
        return AccountSdkSwitchAccount.handleSwitchDecision(
                this.switchAccount,
                this.script,
                this.firstActivity,
                this.secondActivity,
                (Boolean) firstFlag,
                (Boolean) secondFlag
        );
    }
}
