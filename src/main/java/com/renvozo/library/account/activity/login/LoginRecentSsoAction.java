/*
 * Function0 that runs one of two deferred actions, chosen by the int type, on an untyped target
 * and argument. The argument's runtime class must match the branch, or the cast in invoke()
 * throws.
 */
package com.renvozo.library.account.activity.login;

import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.agent.display.CanvasUiState;

public final class LoginRecentSsoAction implements Function0 {
    public final int type;
    public final Object target;
    public final Object arg;

    public LoginRecentSsoAction(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Both objects are handed to the static SSO login helper, and its result becomes
                // this callback's result.
                return AccountSdkLoginRecentActivity$initView$5.loginWithSso((AccountSdkLoginRecentActivity) this.target, (AccountSdkLoginSsoCheckBean.DataBean) this.arg);
            default:
                ((Function1) this.target).invoke((CanvasUiState) this.arg);
                return Unit.INSTANCE;
        }
    }
}
