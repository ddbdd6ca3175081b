/*
 * Function2 that, given a composer, calls exampleSections again with the captured modifier and the
 * changed mask, its lowest bit set to force the call.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithModifier implements Function2 {
    public final Modifier modifier;
    public final int flags;

    public RecomposeWithModifier(Modifier modifier, int flags) {
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        LoraSuggestionViewKt.exampleSections(this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
