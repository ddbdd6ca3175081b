/*
 * Captures two ints and an ImeEditCommandScope, then on invoke passes them, with the argument cast
 * to TextFieldBuffer, to ImeEditCommand_androidKt.c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class C0_2 implements Function1 {
    public final int a;
    public final int b;
    public final ImeEditCommandScope c;

    /**
     * The constructor takes the scope first, but invoke passes it third, after i and i2.
     */
    public C0_2(ImeEditCommandScope imeEditCommandScope, int i, int i2) {
        this.a = i;
        this.b = i2;
        this.c = imeEditCommandScope;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = ImeEditCommand_androidKt.c(this.a, this.b, this.c, (TextFieldBuffer) obj);
        return result;
    }
}
