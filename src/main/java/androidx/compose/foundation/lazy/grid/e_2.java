/*
 * Holds the arguments of a grid composable call that also takes an OverscrollEffect, and on invoke
 * forwards them, with the Composer and the unboxed int it receives, to LazyGridDslKt.c.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class e_2 implements Function2 {
    public final GridCells a;
    public final Modifier b;
    public final LazyGridState c;
    public final PaddingValues d;
    public final boolean e;
    /**
     * Field f is the vertical arrangement and g the horizontal one; invoke passes g first, so the
     * callee gets horizontal, then vertical.
     */
    public final Arrangement.Vertical f;
    public final Arrangement.Horizontal g;
    public final FlingBehavior h;
    public final boolean i;
    /**
     * Unlike d_2, this class stores an OverscrollEffect, passed after the user-scroll flag and
     * before the content function.
     */
    public final OverscrollEffect j;
    public final Function1 k;
    public final int l;
    public final int m;
    public final int n;

    public e_2(int changed, int changed1, int changed2, OverscrollEffect overscrollEffect, FlingBehavior flingBehavior, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement, PaddingValues contentPadding, GridCells cells, LazyGridState state, Modifier modifier, Function1 content, boolean reverseLayout, boolean userScrollEnabled) {
        this.a = cells;
        this.b = modifier;
        this.c = state;
        this.d = contentPadding;
        this.e = reverseLayout;
        this.f = verticalArrangement;
        this.g = horizontalArrangement;
        this.h = flingBehavior;
        this.i = userScrollEnabled;
        this.j = overscrollEffect;
        this.k = content;
        // The three constructor ints are kept in order as l, m and n and passed through unchanged
        // just before the composer.
        this.l = changed;
        this.m = changed1;
        this.n = changed2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = ((Integer) changedObject).intValue();
        return LazyGridDslKt.c(this.a, this.b, this.c, this.d, this.e, this.g, this.f, this.h, this.i, this.j, this.k, this.l, this.m, this.n, composer, intValue);
    }
}
