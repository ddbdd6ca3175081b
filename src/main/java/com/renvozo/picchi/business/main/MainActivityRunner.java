/*
 * Runs one of two deferred actions chosen by kind, casting target and payload to the types that
 * action needs and returning Unit either way.
 */
package com.renvozo.picchi.business.main;

import android.os.Bundle;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MainActivityRunner implements Function0 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MainActivityRunner(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 expects target to be the MainActivity and payload its Bundle; other types
                // fail here with ClassCastException.
                MainActivity.createContent((MainActivity) this.target, (Bundle) this.payload);
                return Unit.INSTANCE;
            default:
                Function1 callback = (Function1) this.target;
                MutableState state = (MutableState) this.payload;
                // The callback is told true before the state is reset to false, so it runs while
                // the state still holds its earlier value.
                callback.invoke(Boolean.TRUE);
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
