/*
 * Adapts the AnnotatedString saver to a plain two-argument function. Arguments of the wrong type
 * fail with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class AnnotatedStringSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getAnnotatedStringSaver().save((SaverScope) obj, (AnnotatedString) obj2);
    }
}
