/*
 * Forwards a Composer and a boxed Integer to ComposableSingletons$CompositionKt.a and returns its
 * result.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class CompositionSingletonContent implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons$CompositionKt.a((Composer) obj, (Integer) obj2);
    }
}
