/*
 * Forwards a Composer and a boxed Integer to ComposableSingletons$RecomposerKt.a and returns its
 * result.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class RecomposerSingletonContent implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons$RecomposerKt.a((Composer) obj, (Integer) obj2);
    }
}
