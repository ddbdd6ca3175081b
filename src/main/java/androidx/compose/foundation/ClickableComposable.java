/*
 * Captures a full click configuration, including labels, role, the click, long-click and
 * double-click callbacks, and the haptic flag, and replays it as a three-argument composable
 * modifier factory. Each invoke receives the incoming Modifier, the Composer and a boxed changed
 * mask, and forwards them with the captured values to ClickableKt.c.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClickableComposable implements Function3 {
    public final boolean enabled;
    public final String onClickLabel;
    public final Role role;
    public final String onLongClickLabel;
    public final Function0 onLongClick;
    public final Function0 onDoubleClick;
    public final boolean hapticFeedbackEnabled;
    public final Function0 onClick;

    /**
     * The constructor's parameter order differs from both the field order and the order passed on
     * in invoke, so swapping two Function0 or two String arguments here still compiles but wires
     * the wrong callback or label.
     */
    public ClickableComposable(boolean enabled, String onClickLabel, Role role, Function0 onLongClick, Function0 onDoubleClick, Function0 onClick, String onLongClickLabel, boolean hapticFeedbackEnabled) {
        this.enabled = enabled;
        this.onClickLabel = onClickLabel;
        this.role = role;
        this.onLongClickLabel = onLongClickLabel;
        this.onLongClick = onLongClick;
        this.onDoubleClick = onDoubleClick;
        this.hapticFeedbackEnabled = hapticFeedbackEnabled;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        return ClickableKt.c(this.enabled, this.onClickLabel, this.role, this.onLongClickLabel, this.onLongClick, this.onDoubleClick, this.hapticFeedbackEnabled, this.onClick, (Modifier) modifier, (Composer) composer, ((Number) changed).intValue());
    }
}
