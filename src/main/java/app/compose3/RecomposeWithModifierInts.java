/*
 * Function2 that reruns one example image tile, calling exampleImageTile again with the captured
 * modifier, index and changed mask.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithModifierInts implements Function2 {
    public final int index;
    public final Modifier modifier;
    public final int flags;

    /**
     * The modifier comes before the index here, the same order the call uses. flags is the
     * caller's changed mask, and its lowest bit is set before it is passed on.
     */
    public RecomposeWithModifierInts(Modifier modifier, int index, int flags) {
        this.index = index;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        LoraSuggestionViewKt.exampleImageTile(this.modifier, this.index, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
