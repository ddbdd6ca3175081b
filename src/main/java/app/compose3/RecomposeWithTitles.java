/*
 * Function2 that reruns the feedback bottom sheet: given a composer, it calls
 * showFeedbackBottomSheet again with the captured enabled flag, title, three actions, subtitle and
 * two ints.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithTitles implements Function2 {
    public final boolean enabled;
    public final String title;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final String subtitle;
    public final int size;
    public final int flags;

    public RecomposeWithTitles(boolean enabled, String title, Function0 onFirst, Function0 onSecond, Function0 onThird, String subtitle, int size, int flags) {
        this.enabled = enabled;
        this.title = title;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.subtitle = subtitle;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Of the two ints, size is the one given to updateChangedFlags after its lowest bit is
        // set, and flags is passed unchanged as the final argument. Keep this pairing if either
        // field changes.
        LoraTrialUpgradeSheetKt.showFeedbackBottomSheet(
                this.enabled,
                this.title,
                this.onFirst,
                this.onSecond,
                this.onThird,
                this.subtitle,
                (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(size | 1),
                this.flags
        );
        return Unit.INSTANCE;
    }
}
