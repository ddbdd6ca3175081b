/*
 * Holds the same click settings as ClickableComposable minus the haptic flag. Each time the
 * three-argument function runs, it forwards them to ClickableKt.d with the incoming Modifier, the
 * Composer and the unboxed changed mask.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class CombinedClickableComposable implements Function3 {
    public final boolean enabled;
    public final String onClickLabel;
    public final Role role;
    public final String onLongClickLabel;
    public final Function0 onLongClick;
    public final Function0 onDoubleClick;
    public final Function0 onClick;

    /**
     * onLongClickLabel is the last constructor parameter but moves to fourth place in the
     * ClickableKt.d call, so callers must follow this signature rather than the field order.
     */
    public CombinedClickableComposable(boolean enabled, String onClickLabel, Role role, Function0 onLongClick, Function0 onDoubleClick, Function0 onClick, String onLongClickLabel) {
        this.enabled = enabled;
        this.onClickLabel = onClickLabel;
        this.role = role;
        this.onLongClickLabel = onLongClickLabel;
        this.onLongClick = onLongClick;
        this.onDoubleClick = onDoubleClick;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        return ClickableKt.d(this.enabled, this.onClickLabel, this.role, this.onLongClickLabel, this.onLongClick, this.onDoubleClick, this.onClick, (Modifier) modifier, (Composer) composer, ((Number) changed).intValue());
    }
}
