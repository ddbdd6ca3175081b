/*
 * Adapts a canvas draw call to the two-argument composable shape: it captures the modifier, the
 * draw lambda and a changed mask, and on each invoke passes them with the given Composer to
 * CanvasKt.c.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CanvasComposable implements Function2 {
    public final int changed;
    public final Function1 onDraw;
    public final Modifier modifier;

    public CanvasComposable(int changed, Function1 onDraw, Modifier modifier) {
        this.modifier = modifier;
        this.onDraw = onDraw;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changedFlags) {
        // The second argument arrives boxed and is unboxed via Number.intValue, so a value that is
        // not a Number throws ClassCastException.
        return CanvasKt.c(this.modifier, this.onDraw, this.changed, (Composer) composer, ((Number) changedFlags).intValue());
    }
}
