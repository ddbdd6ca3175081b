/*
 * Function2 that reruns the trial reward button with the captured label, enabled state, modifier
 * and click action, given a new composer.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithLabel implements Function2 {
    public final String label;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int flags;

    public RecomposeWithLabel(String label, boolean enabled, Modifier modifier, Function0 onClick, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Setting the lowest bit of the captured mask forces the call, and invoke's second
        // argument plays no part.
        TrialRewardSheetKt.trialRewardButton(this.label, this.enabled, this.modifier, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
