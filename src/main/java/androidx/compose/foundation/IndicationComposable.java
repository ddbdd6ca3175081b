/*
 * Captures an Indication and an InteractionSource and acts as a three-argument composable modifier
 * factory. It forwards them, with the incoming Modifier, the Composer and the unboxed changed
 * mask, to IndicationKt.b.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class IndicationComposable implements Function3 {
    public final Indication indication;
    public final InteractionSource interactionSource;

    /**
     * The constructor takes interactionSource first, while invoke passes indication first.
     */
    public IndicationComposable(InteractionSource interactionSource, Indication indication) {
        this.indication = indication;
        this.interactionSource = interactionSource;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        return IndicationKt.b(this.indication, this.interactionSource, (Modifier) modifier, (Composer) composer, ((Number) changed).intValue());
    }
}
