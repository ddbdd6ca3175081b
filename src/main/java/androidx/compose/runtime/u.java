/*
 * Captures a content Function2 and an int. When called with a Composer and an Integer, it unboxes
 * the Integer and passes all four values to EffectsKt.a. A null Integer throws during unboxing.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class u implements Function2 {
    public final Function2 a;
    public final int b;

    public u(int i, Function2 function2) {
        this.a = function2;
        this.b = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        return EffectsKt.a(this.a, this.b, composer, intValue);
    }
}
