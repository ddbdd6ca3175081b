/*
 * Stores the arguments of a grid composable call and, when invoked with a Composer and a boxed
 * int, forwards them to LazyGridDslKt.d together with the unboxed int.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class h_2 implements Function2 {
    public final GridCells a;
    public final Modifier b;
    public final LazyGridState c;
    public final PaddingValues d;
    public final boolean e;
    /**
     * Here f is the horizontal arrangement and g the vertical one, so invoke passes them in field
     * order and the callee still receives horizontal, then vertical.
     */
    public final Arrangement.Horizontal f;
    public final Arrangement.Vertical g;
    public final FlingBehavior h;
    public final boolean i;
    public final Function1 j;
    public final int k;
    public final int l;

    public h_2(int changed, int changed1, FlingBehavior flingBehavior, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement, PaddingValues contentPadding, GridCells cells, LazyGridState state, Modifier modifier, Function1 content, boolean reverseLayout, boolean userScrollEnabled) {
        this.a = cells;
        this.b = modifier;
        this.c = state;
        this.d = contentPadding;
        this.e = reverseLayout;
        this.f = horizontalArrangement;
        this.g = verticalArrangement;
        this.h = flingBehavior;
        this.i = userScrollEnabled;
        this.j = content;
        // The two constructor ints are passed through unchanged as the last int arguments before
        // the composer.
        this.k = changed;
        this.l = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // A null second argument throws NullPointerException when unboxed, and an argument of any
        // other type throws ClassCastException.
        int intValue = ((Integer) changedObject).intValue();
        return LazyGridDslKt.d(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, this.k, this.l, composer, intValue);
    }
}
