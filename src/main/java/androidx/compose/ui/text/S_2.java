/*
 * Casts its two arguments to a saver scope and a line-height alignment and returns what SaversKt.O
 * produces.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineHeightStyle;

import kotlin.jvm.functions.Function2;

public final class S_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.O((SaverScope) obj, (LineHeightStyle.Alignment) obj2);
    }
}
