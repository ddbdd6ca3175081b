/*
 * Captures every clickable setting up front so the settings can later be applied as a Function3
 * over a Modifier, Composer and changed Integer. On invoke, the settings and then those three
 * arguments go to ClickableKt.c.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClickableFunction3 implements Function3 {
    public final boolean enabled;
    public final String label;
    public final Role role;
    public final String contentDescription;
    public final Function0 onClick;
    public final Function0 onLongClick;
    /**
     * Stored exactly as given, with no check against whether onLongClick is null.
     */
    public final boolean hasLongClickAction;
    public final Function0 indicationNodeFactory;

    /**
     * The parameter order differs from the call in invoke: contentDescription is taken seventh but
     * passed fourth, so callers must follow this constructor's order.
     */
    public ClickableFunction3(boolean enabled, String label, Role role, Function0 onClick, Function0 onLongClick, Function0 indicationNodeFactory, String contentDescription, boolean hasLongClickAction) {
        this.enabled = enabled;
        this.label = label;
        this.role = role;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.hasLongClickAction = hasLongClickAction;
        this.indicationNodeFactory = indicationNodeFactory;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        Modifier modifier = (Modifier) p0;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        // The captured settings come first and the three invoke arguments last; a null Integer
        // fails when it is unboxed.
        return ClickableKt.c(enabled, label, role, contentDescription, onClick, onLongClick, hasLongClickAction, indicationNodeFactory, modifier, composer, changed);
    }
}
