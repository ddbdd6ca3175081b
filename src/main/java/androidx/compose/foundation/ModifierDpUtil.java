/*
 * Clips a modifier to rounded corners of a given radius, and appends a Dp's text plus a suffix to
 * a builder.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.Dp;

public final class ModifierDpUtil {
    public static Modifier clipRoundedCorner(Modifier modifier, float radius) {
        // The radius float is wrapped as a Dp, so it is treated as a density-independent size
        // rather than raw pixels.
        return ClipKt.clip(
                modifier,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
                        Dp.constructor_impl(radius)));
    }

    public static void appendDpString(float dpValue, StringBuilder builder, String suffix) {
        builder.append(Dp.toString_impl(dpValue));
        builder.append(suffix);
    }
}
