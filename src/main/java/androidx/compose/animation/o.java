/*
 * Appends the color's string form and then suffix to the given builder.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;

public final class o {
    public static void a(long color, String suffix, StringBuilder sb) {
        sb.append((Object) Color.toString_impl(color));
        sb.append(suffix);
    }
}
