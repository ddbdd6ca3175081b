/*
 * Stateless placement callback that casts its argument to a PlacementScope and forwards it to
 * ImageKt$Image$1$1.a.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class ImagePlacementLambda implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        return ImageKt$Image$1$1.a((Placeable.PlacementScope) scope);
    }
}
