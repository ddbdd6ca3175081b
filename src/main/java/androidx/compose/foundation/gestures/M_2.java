/*
 * Returns, by selector, DragGestureDetectorKt.b() for 0 and InspectionTablesKt.a() for any other
 * value, with the selector fixed when the object is built.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.tooling.InspectionTablesKt;

import kotlin.jvm.functions.Function0;

public final class M_2 implements Function0 {
    public final int a;

    public M_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return DragGestureDetectorKt.b();
            default:
                return InspectionTablesKt.a();
        }
    }
}
