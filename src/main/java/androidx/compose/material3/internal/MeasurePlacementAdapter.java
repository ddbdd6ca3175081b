/*
 * A three-argument function that forwards a MeasureScope, a Measurable and Constraints, in that
 * order, to AccessibilityUtilKt.d and returns its result.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import kotlin.jvm.functions.Function3;

public final class MeasurePlacementAdapter implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return AccessibilityUtilKt.d((MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
    }
}
