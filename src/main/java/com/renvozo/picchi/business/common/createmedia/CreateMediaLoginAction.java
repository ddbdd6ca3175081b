/*
 * Two callbacks share this class, chosen by kind: kind 0 gates an action behind login, and other
 * kinds forward a Kakao authorization result. The five fields are typed Object and reused across
 * kinds, so what each slot holds depends entirely on the constructor argument order. A mismatch
 * surfaces as a ClassCastException only when invoke() runs. Only kind 0 returns Unit; the other
 * branch returns whatever handleAuthorizeResult yields.
 */
package com.renvozo.picchi.business.common.createmedia;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.kakao.sdk.auth.model.OAuthToken;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCallback;
import com.renvozo.picchi.foundation.initial.KakaoThirdPartyProvider;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0: when already logged in, runs [onLoggedIn] and then [onLoginDone]; otherwise starts
 * the login once, guarded by the [loginRequesting] state.
 *
 * <p>Other kinds pass a Kakao authorization result on to {@link KakaoThirdPartyProvider}; the
 * fields then hold, in constructor order, the done flag, the provider, the error, the callback
 * and the token.</p>
 */
public final class CreateMediaLoginAction implements Function0 {
    public final int kind;
    public final Object context;
    public final Object loginRequesting;
    public final Object onLoggedIn;
    public final Object onLoginDone;
    public final Object trigger;

    /**
     * The argument order (kind, context, trigger, onLoggedIn, onLoginDone, loginRequesting)
     * differs from the field order and fixes which value each kind reads.
     */
    public CreateMediaLoginAction(int kind, Object context, Object trigger, Object onLoggedIn, Object onLoginDone, Object loginRequesting) {
        this.kind = kind;
        this.context = context;
        this.trigger = trigger;
        this.onLoggedIn = onLoggedIn;
        this.onLoginDone = onLoginDone;
        this.loginRequesting = loginRequesting;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context androidContext = (Context) this.context;
                AppLoginTrigger appLoginTrigger = (AppLoginTrigger) this.trigger;
                Function0 loggedInAction = (Function0) this.onLoggedIn;
                Function0 loginDoneAction = (Function0) this.onLoginDone;
                MutableState requesting = (MutableState) this.loginRequesting;
                kotlinx.coroutines.internal.d_2 accountScope = AccountManager.scope;
                // Not logged in: if requesting is already true, a login is pending, so the call
                // returns at once and no second login starts.
                if (!AccountManager.isLoggedIn()) {
                    if (((Boolean) requesting.getValue()).booleanValue()) {
                        return Unit.INSTANCE;
                    }
                    // The flag is set before login starts so a repeat tap hits the early return;
                    // this method never sets it back to false.
                    requesting.setValue(Boolean.TRUE);
                    AccountManager.login(androidContext, appLoginTrigger);
                } else {
                    // Logged in: runs the action first and then the done callback, leaving
                    // requesting untouched.
                    loggedInAction.invoke();
                    loginDoneAction.invoke();
                }
                return Unit.INSTANCE;
            default:
                return KakaoThirdPartyProvider.handleAuthorizeResult((AtomicBoolean) this.context, (KakaoThirdPartyProvider) this.trigger, (Throwable) this.onLoggedIn, (AccountThirdPartyCallback) this.onLoginDone, (OAuthToken) this.loginRequesting);
        }
    }
}
