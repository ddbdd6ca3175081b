/*
 * Captures two ints and a Placeable and forwards them, together with the placement scope passed to
 * invoke, to ScrollNode.c.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class v0_2 implements Function1 {
    public final Placeable a;
    public final int b;
    public final int c;

    /**
     * The order is rearranged, so new v0_2(10, 20, p) later calls ScrollNode.c(10, p, 20, scope).
     */
    public v0_2(int i, int i2, Placeable placeable) {
        this.a = placeable;
        this.b = i;
        this.c = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        return ScrollNode.c(this.b, this.a, this.c, (Placeable.PlacementScope) obj);
    }
}
