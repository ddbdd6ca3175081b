/*
 * Picks one of four single-argument calls by the selector fixed at construction. Selector 0 sends
 * an Offset to DragGestureDetectorKt.g, 1 sends a List to LazyStaggeredGridState.b, and 2 sends a
 * DrawerValue to NavigationDrawerKt.b.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.material3.DrawerValue;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class K_2 implements Function1 {
    public final int a;

    public K_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return DragGestureDetectorKt.g((Offset) obj);
            case 1:
                return LazyStaggeredGridState.b((List) obj);
            case 2:
                return NavigationDrawerKt.b((DrawerValue) obj);
            // Every selector outside 0 to 2, such as 3, 7 or a negative value, reaches
            // TimePickerKt.a with a SemanticsPropertyReceiver.
            default:
                return TimePickerKt.a((SemanticsPropertyReceiver) obj);
        }
    }
}
