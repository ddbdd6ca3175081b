/*
 * Serves as a Function2 that casts its first argument to SaverScope. By selector, it forwards that
 * scope and the second argument to AnchoredDraggableState.Companion.b for 0, or to SaverKt.a
 * otherwise.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class r_2 implements Function2 {
    public final int a;

    public r_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast runs before the switch, so every selector requires a SaverScope as the first
        // argument.
        SaverScope saverScope = (SaverScope) obj;
        switch (this.a) {
            case 0:
                return ((AnchoredDraggableState.Companion) null).b(saverScope, (AnchoredDraggableState) obj2);
            default:
                return SaverKt.a(saverScope, obj2);
        }
    }
}
