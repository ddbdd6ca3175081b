/*
 * Stateless Function1 that casts its argument to ImeAction and returns the result of
 * LegacyTextInputMethodRequest.b unchanged.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.input.ImeAction;

import kotlin.jvm.functions.Function1;

public final class H0_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = LegacyTextInputMethodRequest.b((ImeAction) obj);
        return result;
    }
}
