/*
 * Function2 that reruns the trial reward sheet: given a composer, it calls trialRewardSheet again
 * with the captured trial check response, four actions and changed mask.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.main.lora.LoraTrialCheckResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithLoraState implements Function2 {
    public final LoraTrialCheckResponse state;
    public final Function0 onAdd;
    public final Function0 onRemove;
    public final Function0 onSelect;
    public final Function0 onCancel;
    public final int flags;

    public RecomposeWithLoraState(LoraTrialCheckResponse state, Function0 onAdd, Function0 onRemove, Function0 onSelect, Function0 onCancel, int flags) {
        this.state = state;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The four actions are passed in the order the constructor took them, so swapping
        // constructor arguments swaps which action the sheet runs. The mask gets its lowest bit
        // set to force the call.
        TrialRewardSheetKt.trialRewardSheet(
                this.state,
                this.onAdd,
                this.onRemove,
                this.onSelect,
                this.onCancel,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(flags | 1)
        );
        return Unit.INSTANCE;
    }
}
