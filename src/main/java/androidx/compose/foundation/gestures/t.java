/*
 * Maps one argument through one of four calls chosen by selector: 0 to
 * AnchoredDraggableState.Companion.e, 1 to NavigationDrawerKt.u, 2 to TextKt.e with a
 * TextLayoutResult, and anything else to GlobalSnapshot.a.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class t implements Function1 {
    public final int a;

    public t(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ((AnchoredDraggableState.Companion) null).e(obj);
            case 1:
                return NavigationDrawerKt.u((SemanticsPropertyReceiver) obj);
            case 2:
                return TextKt.e((TextLayoutResult) obj);
            // Selectors 3 and above, and negative ones, all reach GlobalSnapshot.a, which gets the
            // argument uncast.
            default:
                return GlobalSnapshot.a(obj);
        }
    }
}
