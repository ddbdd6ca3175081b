/*
 * Outer theme layer that installs three composition locals around its captured content: the Picchi
 * colors, the icon font family and a null ripple configuration. Inside them it nests
 * MaterialThemeContent. Control flows from ThemeContent to MaterialThemeContent to the caller's
 * content. Anything that content reads from LocalPicchiColors or LocalIconFontFamily therefore
 * comes from the values captured here.
 */
package app.foundation.style;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.RippleKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeContent implements Function2 {
    public final PicchiColors $colors;
    public final FontFamily $fontFamily;
    public final ColorScheme $colorScheme;
    public final Function2 $content;

    public ThemeContent(PicchiColors picchiColors, FontFamily fontFamily, ColorScheme colorScheme, Function2 function2) {
        this.$colors = picchiColors;
        this.$fontFamily = fontFamily;
        this.$colorScheme = colorScheme;
        this.$content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i2 = ((Integer) obj2).intValue();
        if (composer.shouldExecute((i2 & 3) != 2, i2 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-327094784, i2, -1, "com.example.picchi.foundation.style.PicchiTheme.<anonymous> (Theme.kt:59)");
            }
            // Provides the theme colors, the icon font and disables the ripple for the content.
            CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{ColorPalette.LocalPicchiColors.provides(this.$colors), IconFont.LocalIconFontFamily.provides(this.$fontFamily), RippleKt.getLocalRippleConfiguration().provides(null)}, (Function2) ComposableLambdaKt.rememberComposableLambda(1410437440, true, new MaterialThemeContent(this.$colorScheme, this.$content), composer, 54), composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Taken when the flags say nothing changed; the locals provided in the last run stay
            // in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
