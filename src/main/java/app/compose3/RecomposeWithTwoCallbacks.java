/*
 * Function2 that, given a composer, calls showCountLimitBottomSheet again with the two captured
 * actions in constructor order and the changed mask, its lowest bit set to force the call.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithTwoCallbacks implements Function2 {
    public final Function0 first;
    public final Function0 second;
    public final int flags;

    public RecomposeWithTwoCallbacks(Function0 first, Function0 second, int flags) {
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        LoraTrialUpgradeSheetKt.showCountLimitBottomSheet(this.first, this.second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
