/*
 * A stateless Function1 that casts its argument to a PlacementScope and returns
 * ImageKt$Image$1$1.a's result for it.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class ImagePlacementFunction1 implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        return ImageKt$Image$1$1.a((Placeable.PlacementScope) p0);
    }
}
