/*
 * Captures a Placeable and two ints and, when given a placement scope, forwards all of them to
 * ScrollNode.c.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class ScrollPlacementLambda implements Function1 {
    public final Placeable placeable;
    public final int side;
    public final int extent;

    /**
     * The constructor order (side, extent, placeable) differs from ScrollNode.c's order (side,
     * placeable, extent).
     */
    public ScrollPlacementLambda(int side, int extent, Placeable placeable) {
        this.placeable = placeable;
        this.side = side;
        this.extent = extent;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        return ScrollNode.c(this.side, this.placeable, this.extent, (Placeable.PlacementScope) scope);
    }
}
