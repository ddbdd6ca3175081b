/*
 * Stateless Function1 that casts its argument to TextFieldBuffer and returns the result of
 * ImeEditCommand_androidKt.g; a non-buffer argument throws ClassCastException.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class D0_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = ImeEditCommand_androidKt.g((TextFieldBuffer) obj);
        return result;
    }
}
