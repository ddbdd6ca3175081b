/*
 * Wraps two one-argument callbacks in a single Function1, and the int tag fixed at construction
 * picks which body runs on each invoke call.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

public final class u0_2 implements Function1 {
    public final int a;

    public u0_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        // Tag 0 casts the argument to TextFieldValue and throws ClassCastException on any other
        // type. Every other tag passes the raw argument to AnchoredDraggableState.b.
        switch (this.a) {
            case 0:
                return TextFieldSelectionManager.a((TextFieldValue) it);
            default:
                return AnchoredDraggableState.b(it);
        }
    }
}
