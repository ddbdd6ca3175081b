/*
 * Runs one of two captured actions chosen by kind: for kind 0, first is a State holding a click
 * handler and second a processing flag; for any other kind, first is an AppInitializer and second
 * the Application passed to initialize.
 */
package com.renvozo.picchi.foundation.components;

import android.app.Application;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.picchi.foundation.initial.AppInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinishCallback implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public FinishCallback(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // kind selects which captured callback this instance runs
        switch (this.kind) {
            case 0:
                State stableOnClick = (State) first;
                MutableState isProcessing = (MutableState) second;
                // The flag is cleared before the handler runs, and the handler is read from State
                // at call time, so the newest one runs.
                isProcessing.setValue(Boolean.FALSE);
                ((Function0) stableOnClick.getValue()).invoke();
                return Unit.INSTANCE;
            default:
                AppInitializer appInitializer = (AppInitializer) first;
                Application context = (Application) second;
                appInitializer.initialize(context);
                return Unit.INSTANCE;
        }
    }
}
