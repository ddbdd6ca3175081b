/*
 * Casts its arguments to a saver scope and an annotated-string range and returns what SaversKt.Q
 * produces from them.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class L_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.Q((SaverScope) obj, (AnnotatedString.Range) obj2);
    }
}
