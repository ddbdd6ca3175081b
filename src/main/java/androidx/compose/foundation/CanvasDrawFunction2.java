/*
 * Captures a modifier, a draw callback and changed flags, and on invoke forwards them to
 * CanvasKt.c together with the Composer and Integer it receives.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CanvasDrawFunction2 implements Function2 {
    public final Modifier modifier;
    public final Function1 onDraw;
    /**
     * These stored flags are kept apart from the Integer given at invoke time, and both reach
     * CanvasKt.c.
     */
    public final int changed;

    public CanvasDrawFunction2(int changed, Function1 onDraw, Modifier modifier) {
        this.modifier = modifier;
        this.onDraw = onDraw;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int intValue = (Integer) p1;
        return CanvasKt.c(this.modifier, this.onDraw, this.changed, composer, intValue);
    }
}
