/*
 * Casts its single argument to AnimationVector4D and returns whatever AnimationDataConverter.a
 * produces for that vector.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationVector4D;

import kotlin.jvm.functions.Function1;

public final class AnimationVector4DToDataMapper implements Function1 {
    @Override
    public final Object invoke(Object vector) {
        return AnimationDataConverter.a((AnimationVector4D) vector);
    }
}
