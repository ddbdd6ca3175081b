/*
 * Saves a TextIndent through the saver SaversKt returns for its companion, after casting the
 * inputs to a saver scope and a TextIndent.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextIndent;

import kotlin.jvm.functions.Function2;

public final class TextIndentSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(TextIndent.Companion).save((SaverScope) obj, (TextIndent) obj2);
    }
}
