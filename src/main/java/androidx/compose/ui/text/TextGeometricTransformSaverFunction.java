/*
 * Saves a TextGeometricTransform through the saver SaversKt returns for its companion. The inputs
 * are cast to a saver scope and the transform, so other types fail with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextGeometricTransform;

import kotlin.jvm.functions.Function2;

public final class TextGeometricTransformSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(TextGeometricTransform.Companion).save((SaverScope) obj, (TextGeometricTransform) obj2);
    }
}
