/*
 * Dispatches one argument by selector. Selector 0 sends an Offset to DragGestureDetectorKt.q, and
 * any other value sends a SemanticsPropertyReceiver to ChipKt.p.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material3.ChipKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class H_2 implements Function1 {
    public final int a;

    public H_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return DragGestureDetectorKt.q((Offset) obj);
            // Every selector except 0 lands here, so an unexpected selector is not rejected and
            // instead fails at the cast if the argument type differs.
            default:
                return ChipKt.p((SemanticsPropertyReceiver) obj);
        }
    }
}
