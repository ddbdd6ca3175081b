/*
 * Single-argument callback whose selector, fixed at construction, picks the target: 0 sends an
 * AnimationVector2D to SelectionMagnifierKt.d, and any other value sends a DrawerValue to
 * DrawerState.b.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.DrawerValue;

import kotlin.jvm.functions.Function1;

public final class K_2 implements Function1 {
    public final int selector;

    public K_2(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return SelectionMagnifierKt.d((AnimationVector2D) obj);
            // Any selector other than 0, such as 1 or 5, lands here, so the argument must then be
            // a DrawerValue.
            default:
                return DrawerState.b((DrawerValue) obj);
        }
    }
}
