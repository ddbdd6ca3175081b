/*
 * Function2 that reruns the creation header: given a composer, it calls creationHeader again with
 * the captured changed mask, modifier, two actions and enabled flag.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithToggle implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final int flags;

    /**
     * The first action is stored as onClick and the second as onLongClick. The call passes them in
     * that order, after the mask, composer and modifier.
     */
    public RecomposeWithToggle(int flags, Modifier modifier, Function0 primaryAction, Function0 selectionChanged, boolean enabled) {
        this.enabled = enabled;
        this.onClick = primaryAction;
        this.onLongClick = selectionChanged;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        LoraSuggestionViewKt.creationHeader(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) composer, this.modifier, this.onClick, this.onLongClick, this.enabled);
        return Unit.INSTANCE;
    }
}
