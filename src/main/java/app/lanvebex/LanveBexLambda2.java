/*
 * Function1 that picks one of three one-argument bodies by variant. Variant 0 describes an element
 * of a serial descriptor by index; the other variants pass the captured object and the argument to
 * a() of a snapshot-set or font-variation helper.
 */
package app.lanvebex;

import androidx.compose.runtime.snapshots.SnapshotStateSet;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt;
import androidx.compose.ui.unit.Density;

import java.util.Collection;
import java.util.Set;

import app.descriptor.SerialDescriptor;
import kotlin.jvm.functions.Function1;

public final class LanveBexLambda2 implements Function1 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final Object captured;

    public LanveBexLambda2(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                SerialDescriptor serialDescriptor = (SerialDescriptor) this.captured;
                // The argument must be an Integer index within the descriptor's elements. For
                // index 1, named "id", whose descriptor is named "x", the result is "id: x".
                int intValue = ((Integer) obj).intValue();
                return serialDescriptor.getElementName(intValue) + ": " + serialDescriptor.getElementDescriptor(intValue).getSerialName();
            case 1:
                return SnapshotStateSet.a((Collection) this.captured, (Set) obj);
            default:
                return PlatformFontVariationSettings_androidKt.a((Density) this.captured, (FontVariation.Setting) obj);
        }
    }
}
