/*
 * Two-argument callback chosen by tag. Tag 0 computes a dropdown menu position from two IntRect
 * values, and any other tag unboxes two Booleans and returns Unit.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.unit.IntRect;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class S_2 implements Function2 {
    public final int a;

    public S_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return DropdownMenuPositionProvider.a((IntRect) obj, (IntRect) obj2);
            default:
                ((Boolean) obj).booleanValue();
                ((Boolean) obj2).booleanValue();
                return Unit.INSTANCE;
        }
    }
}
