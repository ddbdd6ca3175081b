/*
 * Saves a TextRange through the saver SaversKt returns for TextRange's companion, with both
 * arguments cast first.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class TextRangeSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(TextRange.Companion).save((SaverScope) obj, (TextRange) obj2);
    }
}
