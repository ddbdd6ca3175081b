/*
 * Accepts an Offset, does nothing with it and returns Unit.
 */
package agent.editor.nativeguide;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpOffsetHandler implements Function1 {

    @Override
    public final Object invoke(Object offsetObj) {
        // The cast throws for a non-Offset argument, while null passes.
        Offset offset = (Offset) offsetObj;
        return Unit.INSTANCE;
    }
}
