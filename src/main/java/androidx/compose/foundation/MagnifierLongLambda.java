/*
 * Stateless callback that casts its argument to Long and forwards it to
 * MagnifierNode$onAttach$1.e.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function1;

public final class MagnifierLongLambda implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return MagnifierNode$onAttach$1.e((Long) value);
    }
}
