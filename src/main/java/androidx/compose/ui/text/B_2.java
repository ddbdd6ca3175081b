/*
 * Two-argument function that casts its inputs to a saver scope and a TextAlign and returns the
 * result of SaversKt.C.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.jvm.functions.Function2;

public final class B_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.C((SaverScope) obj, (TextAlign) obj2);
    }
}
