/*
 * Function1 that turns an AnimationVector4D into a value through the Rect converter's
 * convertFromVector. The converter is fetched on every call.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function1;

public final class VectorToRectConverter implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return VectorConvertersKt.getVectorConverter(Rect.Companion).getConvertFromVector().invoke((AnimationVector4D) arg);
    }
}
