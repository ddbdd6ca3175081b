/*
 * Function3 that casts its three arguments to MeasureScope, Measurable and Constraints, in that
 * order, and returns the result of AccessibilityUtilKt.d. Each cast throws if the arguments arrive
 * in another order.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import kotlin.jvm.functions.Function3;

public final class k_2 implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return AccessibilityUtilKt.d((MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
    }
}
