/*
 * Captures an indication and its interaction source, then forwards both to IndicationKt.b with the
 * Modifier, Composer and changed Integer it receives.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class IndicationFunction3 implements Function3 {
    public final Indication indication;
    public final InteractionSource interactionSource;

    /**
     * The constructor takes the interaction source first, but invoke passes the indication first.
     */
    public IndicationFunction3(InteractionSource interactionSource, Indication indication) {
        this.indication = indication;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        Modifier modifier = (Modifier) p0;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        return IndicationKt.b(indication, interactionSource, modifier, composer, changed);
    }
}
