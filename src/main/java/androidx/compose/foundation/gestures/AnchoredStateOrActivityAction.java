/*
 * Runs a no-argument action on a stored target chosen by the kind fixed at construction, returning
 * Unit in every branch. Kind 2 sets an OperationHistoryViewModel's restoring flow to true, kind 3
 * finishes a LoraActivity, and any other kind finishes the target if it is a BaseActivity.
 */
package androidx.compose.foundation.gestures;

import android.content.Context;

import base.BaseActivity;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;
import com.renvozo.picchi.business.lora.LoraActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

// The kind selects which callback this instance runs on its target.
public final class AnchoredStateOrActivityAction implements Function0 {
    public final int kind;
    /**
     * The target's runtime type must fit the kind, since kinds 2 and 3 and the default cast it to
     * OperationHistoryViewModel, LoraActivity and Context, failing with ClassCastException
     * otherwise.
     */
    public final Object target;

    public AnchoredStateOrActivityAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            case 2:
                OperationHistoryViewModel vm = (OperationHistoryViewModel) target;
                StateFlowImpl restoringFlow = vm.restoringStateMutable;
                Boolean restoringValue = true;
                restoringFlow.l(null, restoringValue);
                return Unit.INSTANCE;
            case 3:
                LoraActivity loraActivity = (LoraActivity) target;
                int index = LoraActivity.defaultIndex;
                loraActivity.finish();
                return Unit.INSTANCE;
            default:
                Context it = (Context) target;
                // A Context that is not a BaseActivity is left untouched instead of being cast and
                // failing.
                BaseActivity baseActivity = it instanceof BaseActivity ? (BaseActivity) it : null;
                if (baseActivity != null) {
                    baseActivity.finish();
                }
                return Unit.INSTANCE;
        }
    }
}
