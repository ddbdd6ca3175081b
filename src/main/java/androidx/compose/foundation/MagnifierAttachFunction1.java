/*
 * A stateless Function1 that passes its argument, cast to Long, to MagnifierNode$onAttach$1.e.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function1;

public final class MagnifierAttachFunction1 implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        return MagnifierNode$onAttach$1.e((Long) p0);
    }
}
