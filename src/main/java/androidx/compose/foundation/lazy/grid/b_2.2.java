/*
 * Binds an item index and a content provider, then, when invoked with a prefetch result scope,
 * hands all three to LazyGridCacheWindowScope.a.
 */
package androidx.compose.foundation.lazy.grid;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class b_2 implements Function1 {
    public final Function2 a;
    public final int b;

    /**
     * The constructor takes the index first, while the call in invoke passes the provider before
     * the index.
     */
    public b_2(int index, Function2 contentProvider) {
        this.a = contentProvider;
        this.b = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scopeObject) {
        int index = this.b;
        LazyGridPrefetchResultScope scope = (LazyGridPrefetchResultScope) scopeObject;
        return LazyGridCacheWindowScope.a(this.a, index, scope);
    }
}
