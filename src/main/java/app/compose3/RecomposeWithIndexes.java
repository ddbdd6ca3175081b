/*
 * Function2 that reruns the trial upgrade sheet: given a composer, it calls showTrialUpgradeSheet
 * again with the captured two indexes, two actions, message and changed mask.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithIndexes implements Function2 {
    public final int startIndex;
    public final int endIndex;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final String message;
    public final int flags;

    public RecomposeWithIndexes(int startIndex, int endIndex, Function0 onFirst, Function0 onSecond, String message, int flags) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.message = message;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Arguments go in constructor order with the composer and adjusted mask last. The mask's
        // lowest bit is set to force the call, and invoke's second argument is unused.
        LoraTrialUpgradeSheetKt.showTrialUpgradeSheet(
                this.startIndex,
                this.endIndex,
                this.onFirst,
                this.onSecond,
                this.message,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(flags | 1)
        );
        return Unit.INSTANCE;
    }
}
