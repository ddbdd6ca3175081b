/*
 * Forwards a LazyGridItemSpanScope argument to LazyGridIntervalContent.g and returns its result
 * unchanged.
 */
package androidx.compose.foundation.lazy.grid;

import kotlin.jvm.functions.Function1;

public final class i_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        return LazyGridIntervalContent.g((LazyGridItemSpanScope) scope);
    }
}
