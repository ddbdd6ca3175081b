/*
 * Adapts a two-argument Kotlin function to the b method of LazyGridState.Companion, casting its
 * arguments to SaverScope and LazyGridState; a mismatched argument throws ClassCastException.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class D_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object state) {
        return ((LazyGridState.Companion) null).b((SaverScope) scope, (LazyGridState) state);
    }
}
