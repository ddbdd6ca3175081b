/*
 * Stateless callback that casts its argument to Integer and forwards it to ScrollState.d.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function1;

public final class ScrollStateIntLambda implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return ScrollState.d((Integer) value);
    }
}
