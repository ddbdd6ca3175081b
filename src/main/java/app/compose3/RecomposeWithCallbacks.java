/*
 * Function2 that reruns the suggestion view: given a composer, it calls suggestionView again with
 * the captured modifier, two actions and the caller's changed mask.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithCallbacks implements Function2 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Modifier modifier;
    public final int flags;

    public RecomposeWithCallbacks(int flags, Modifier modifier, Function0 primaryAction, Function0 secondaryAction) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second invoke argument is ignored. The mask gets its lowest bit set, which Compose
        // reads as forcing the call, and here it goes first, ahead of the composer.
        LoraSuggestionViewKt.suggestionView(
                RecomposeScopeImplKt.updateChangedFlags(flags | 1),
                (Composer) composer,
                this.modifier,
                primaryAction,
                secondaryAction
        );
        return Unit.INSTANCE;
    }
}
