/*
 * Innermost theme layer: it applies MaterialTheme with the captured color scheme and the fixed
 * PicchiTypography.typography, then renders the captured content inside it. ThemeContent creates
 * it through a remembered composable lambda whose key equals this class's trace key. It runs
 * beneath the composition locals that ThemeContent provides.
 */
package app.foundation.style;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MaterialThemeContent implements Function2 {
    public final ColorScheme $colorScheme;
    public final Function2 $content;

    public MaterialThemeContent(ColorScheme colorScheme, Function2 function2) {
        this.$colorScheme = colorScheme;
        this.$content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i2 = ((Integer) obj2).intValue();
        if (composer.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1410437440, i2, -1, "com.example.picchi.foundation.style.PicchiTheme.<anonymous>.<anonymous> (Theme.kt:64)");
            }
            Typography typography = PicchiTypography.typography;
            // null is passed as the second MaterialTheme argument. The final two ints are this
            // call's changed and default masks.
            MaterialThemeKt.MaterialTheme(this.$colorScheme, null, typography, this.$content, composer, 384, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
