/*
 * Runs one of two actions on an untyped target, chosen by kind. Kind 0 treats the target as an
 * OperationHistoryViewModel and calls l(null, FALSE) on its busy field. Any other kind treats it
 * as a Context and opens ConfigDebugActivity.
 */
package com.renvozo.picchi.business.solratro.views.history;

import android.content.Context;
import android.content.Intent;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HistoryDebugAction implements Function0 {

    public final int kind;
    public final Object target;

    public HistoryDebugAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                ((OperationHistoryViewModel) this.target).busy.l(null, Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // The target must be a Context here, or this cast throws ClassCastException.
                Context context = (Context) this.target;
                context.startActivity(new Intent(context, ConfigDebugActivity.class));
                return Unit.INSTANCE;
        }
    }
}
