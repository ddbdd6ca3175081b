/*
 * Chooses by kind how to treat an untyped target. Kind 0 casts it to OperationHistoryViewModel and
 * calls confirmRestoreRecord. Any other kind casts it to an Activity and finishes it. Both paths
 * return Unit.
 */
package com.renvozo.picchi.business.solratro.views.history;

import android.app.Activity;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelOrFinishAction implements Function0 {

    public final int kind;
    public final Object target;

    public ViewModelOrFinishAction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }
    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                ((OperationHistoryViewModel) this.target).confirmRestoreRecord();
                break;
            default:
                Activity activity = (Activity) this.target;
                // A null cast passes through, so a null target here simply does nothing.
                if(activity != null) {
                    activity.finish();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
