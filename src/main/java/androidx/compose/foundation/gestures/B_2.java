/*
 * Adapts BringIntoViewSpec_androidKt.a to Function1. It casts its one argument to
 * CompositionLocalAccessorScope and returns that call's result unchanged.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.CompositionLocalAccessorScope;

import kotlin.jvm.functions.Function1;

public final class B_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) obj);
    }
}
