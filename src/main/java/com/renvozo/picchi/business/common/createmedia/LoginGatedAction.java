/*
 * Runs a create-media action only for a logged-in account and otherwise sends the user to log in.
 * When AccountManager reports a login, onAuthorized runs before onContinue. Without one, the
 * Compose state loginPending guards the login page. It is set to true before the page opens, so
 * repeated calls while it stays true open nothing.
 */
package com.renvozo.picchi.business.common.createmedia;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginGatedAction implements Function0 {
    public final Context context;
    public final AppLoginTrigger trigger;
    public final Function0 onAuthorized;
    public final Function0 onContinue;
    /**
     * Shared with the owning composition. This class only ever sets it to true, so if it is never
     * reset, later calls while logged out do nothing.
     */
    public final MutableState loginPending;

    public LoginGatedAction(Context context, AppLoginTrigger appLoginTrigger, Function0 function0, Function0 function02, MutableState mutableState) {
        this.context = context;
        this.trigger = appLoginTrigger;
        this.onAuthorized = function0;
        this.onContinue = function02;
        this.loginPending = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        boolean loginPending;
        if (AccountManager.INSTANCE.isLogin()) {
            this.onAuthorized.invoke();
            this.onContinue.invoke();
        } else {
            mutableState = this.loginPending;
            // The state must hold a non-null Boolean, or the cast or unboxing throws.
            loginPending = ((Boolean) mutableState.getValue()).booleanValue();
            // open the login page only once while a login is pending
            if (true ^ loginPending) {
                mutableState.setValue(true);
                AccountManager.INSTANCE.openLoginPage(this.context, this.trigger);
            }
        }
        return Unit.INSTANCE;
    }
}
