/*
 * Mode-selected callback that serves both the GID right transfer check result and a Compose-driven
 * action.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransferCheckCallback implements Function0 {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public TransferCheckCallback(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 logs and then passes the token string to the ApiCallback's onSuccess. Other modes
        // set the MutableState flag to false before running the wrapped Function0, so the state
        // already reads false while that action runs.
        switch (this.mode) {
            case 0:
                String token = (String) this.primary;
                ApiCallback apiCallback = (ApiCallback) this.secondary;
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestSuccess");
                apiCallback.onSuccess(token);
                return Unit.INSTANCE;
            default:
                Function0 action = (Function0) this.primary;
                ((MutableState) this.secondary).setValue(Boolean.FALSE);
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
