package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

/**
 * Casts the arguments to SaverScope and ParagraphStyle for SaversKt.e0; mismatches throw.
 */
public final class ParagraphStyleSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getParagraphStyleSaver().save((SaverScope) obj, (ParagraphStyle) obj2);
    }
}
