/*
 * Saves a TextUnit through the saver SaversKt returns for TextUnit's companion. The arguments are
 * cast to a saver scope and a TextUnit.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.TextUnit;

import kotlin.jvm.functions.Function2;

public final class TextUnitSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(TextUnit.Companion).save((SaverScope) obj, (TextUnit) obj2);
    }
}
