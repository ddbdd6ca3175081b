/*
 * Binds a measure scope, constraints, a start index and a span count, then on invoke unboxes two
 * Integer arguments and forwards them, with a Function1, to
 * LazyGridKt$rememberLazyGridMeasurePolicy$1$1.b.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class u implements Function3 {
    public final LazyLayoutMeasureScope a;
    /**
     * The constraints value is stored as a long and passed through unchanged.
     */
    public final long b;
    public final int c;
    public final int d;

    public u(LazyLayoutMeasureScope measureScope, long constraints, int startIndex, int spanCount) {
        this.a = measureScope;
        this.b = constraints;
        this.c = startIndex;
        this.d = spanCount;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        int intValue = ((Integer) first).intValue();
        // Null Integer arguments throw NullPointerException on unboxing.
        int intValue2 = ((Integer) second).intValue();
        Function1 function = (Function1) third;
        return LazyGridKt$rememberLazyGridMeasurePolicy$1$1.b(this.a, this.b, this.c, this.d, intValue, intValue2, function);
    }
}
