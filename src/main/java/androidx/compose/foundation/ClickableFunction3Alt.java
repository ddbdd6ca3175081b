/*
 * Captures clickable settings with click, long-click and double-click callbacks, then acts as a
 * Function3 over a Modifier, Composer and changed Integer. On invoke it passes everything to
 * ClickableKt.d.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClickableFunction3Alt implements Function3 {
    public final boolean enabled;
    public final String label;
    public final Role role;
    public final String contentDescription;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDoubleClick;

    /**
     * contentDescription is the last constructor parameter but is passed fourth to ClickableKt.d,
     * so keep this order when constructing.
     */
    public ClickableFunction3Alt(boolean enabled, String label, Role role, Function0 onClick, Function0 onLongClick, Function0 onDoubleClick, String contentDescription) {
        this.enabled = enabled;
        this.label = label;
        this.role = role;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDoubleClick = onDoubleClick;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        Modifier modifier = (Modifier) p0;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        // A wrong argument type throws ClassCastException before ClickableKt.d runs.
        return ClickableKt.d(enabled, label, role, contentDescription, onClick, onLongClick, onDoubleClick, modifier, composer, changed);
    }
}
