/*
 * Two-argument function that casts its inputs to a saver scope and a TextDirection and returns
 * SaversKt.h0's result.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextDirection;

import kotlin.jvm.functions.Function2;

public final class D_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.h0((SaverScope) obj, (TextDirection) obj2);
    }
}
