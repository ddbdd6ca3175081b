/*
 * Click action that finishes the held context when it is a BaseActivity.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

import app.basecompose.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinishActivityAction implements Function0<Unit> {

    public final Context context;

    public FinishActivityAction(Context context) {
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        Context context = this.context;
        // Any other context type, and null, yields null here, so the call does nothing instead of
        // throwing a ClassCastException.
        BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity != null) {
            baseActivity.finish();
        }
        return Unit.INSTANCE;
    }
}
