/*
 * Function1 with a kind fixed at construction. Kind 0 passes an Offset to VectorConvertersKt.p.
 * Any other kind passes a Placeable.PlacementScope to the static b of the WideNavigationRail
 * layout lambda class.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.WideNavigationRailKt$WideNavigationRailLayout$1$2;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class b0_2 implements Function1 {
    public final int a;

    public b0_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return VectorConvertersKt.p((Offset) arg);
            default:
                return WideNavigationRailKt$WideNavigationRailLayout$1$2.b((Placeable.PlacementScope) arg);
        }
    }
}
