/*
 * Stateless Function1 that casts its argument to Long and returns the result of
 * AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.e.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.e((Long) obj);
        return result;
    }
}
