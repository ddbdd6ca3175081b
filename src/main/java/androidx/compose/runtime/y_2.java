/*
 * Three-argument callback with a captured object b, dispatched by tag a. Tag 0 treats b as
 * MovableContent and passes it to MovableContentKt.b with the untyped first argument, a Composer
 * and an Integer. Other tags treat b as a LocaleList for AnnotatedStringKt.d with a String and two
 * Integers.
 */
package androidx.compose.runtime;

import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;

public final class y_2 implements Function3 {
    public final int a;
    public final Object b;

    public y_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.a) {
            case 0:
                return MovableContentKt.b((MovableContent) this.b, obj, (Composer) obj2, (Integer) obj3);
            default:
                return AnnotatedStringKt.d((LocaleList) this.b, (String) obj, (Integer) obj2, (Integer) obj3);
        }
    }
}
