/*
 * Adapts SaveableStateHolderImpl.a to Function1, casting the single argument to a Map before
 * passing it on.
 */
package androidx.compose.runtime.saveable;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class i_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return SaveableStateHolderImpl.a((Map) value);
    }
}
