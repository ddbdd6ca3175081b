/*
 * Passes the invoke argument, along with a captured object, to one of three calls chosen by
 * selector. Selectors 0 and 1 call ScrollState.e and LazyGridState.c, each with a Float, and any
 * other calls AppBarKt.y with a placement scope.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.material3.AppBarKt;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class y0_2 implements Function1 {
    public final int a;
    public final Object b;

    public y0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ScrollState.e((ScrollState) this.b, (Float) obj);
            case 1:
                return LazyGridState.c((LazyGridState) this.b, (Float) obj);
            // Here the captured object must be a Placeable. A state object stored for selector 0
            // or 1 fails this cast.
            default:
                return AppBarKt.y((Placeable) this.b, (Placeable.PlacementScope) obj);
        }
    }
}
