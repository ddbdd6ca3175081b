/*
 * Three-argument callback that captures one object b and uses the tag a to decide its type. Tag 0
 * passes b as a Function6 content lambda to MovableContentKt.n, and other tags pass it as a
 * LocaleList to AnnotatedStringKt.c.
 */
package androidx.compose.runtime;

import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class C_2 implements Function3 {
    public final int a;
    public final Object b;

    public C_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments are cast to match each target, so callers must pass the right shape. Tag 0
        // needs an Object array, a Composer and an Integer, and other tags need a String and two
        // Integers.
        switch (this.a) {
            case 0:
                return MovableContentKt.n((Function6) this.b, (Object[]) obj, (Composer) obj2, (Integer) obj3);
            default:
                return AnnotatedStringKt.c((LocaleList) this.b, (String) obj, (Integer) obj2, (Integer) obj3);
        }
    }
}
