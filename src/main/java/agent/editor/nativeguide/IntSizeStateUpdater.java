/*
 * Stores each reported IntSize into a MutableState, so composables reading that state recompose
 * with the new size.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSizeStateUpdater implements Function1 {
    public final MutableState $dismissButtonSize$delegate;

    public IntSizeStateUpdater(MutableState dismissButtonSize) {
        this.$dismissButtonSize$delegate = dismissButtonSize;
    }

    @Override
    public final Object invoke(Object sizeObj) {
        // The size is unpacked and reboxed. A non-IntSize argument fails on the cast.
        long packedValue = ((IntSize) sizeObj).unbox_impl();
        this.$dismissButtonSize$delegate.setValue(IntSize.box_impl(packedValue));
        return Unit.INSTANCE;
    }
}
