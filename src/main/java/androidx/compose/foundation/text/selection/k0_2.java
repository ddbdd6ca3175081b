/*
 * Two-argument callback that carries fixed LayoutCoordinates and passes them, with the two
 * Selectable arguments in their given order, to SelectionRegistrarImpl.a.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function2;

public final class k0_2 implements Function2 {
    public final LayoutCoordinates coordinates;

    public k0_2(LayoutCoordinates layoutCoordinates) {
        this.coordinates = layoutCoordinates;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SelectionRegistrarImpl.a(this.coordinates, (Selectable) obj, (Selectable) obj2);
    }
}
