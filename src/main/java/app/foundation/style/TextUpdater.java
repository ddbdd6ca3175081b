/*
 * Recompose callback for IconFont.IconFontById. It holds every argument of one call, starting with
 * the text, plus that call's changed and default masks. It replays the call with whatever composer
 * is passed to invoke.
 */
package app.foundation.style;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextUpdater implements Function2 {
    public final String $text;
    public final Modifier $modifier;
    public final long $color;
    public final float $fontSize;
    public final long $letterSpacing;
    public final TextStyle $textStyle;
    public final FontFamily $fontFamily;
    public final int $changed;
    public final int $default;

    public TextUpdater(String str, Modifier modifier, long j, float f, long j2, TextStyle textStyle, FontFamily fontFamily, int i, int i2) {
        this.$text = str;
        this.$modifier = modifier;
        this.$color = j;
        this.$fontSize = f;
        this.$letterSpacing = j2;
        this.$textStyle = textStyle;
        this.$fontFamily = fontFamily;
        this.$changed = i;
        this.$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        String str = this.$text;
        Modifier modifier = this.$modifier;
        long j = this.$color;
        float f = this.$fontSize;
        long j2 = this.$letterSpacing;
        TextStyle textStyle = this.$textStyle;
        FontFamily fontFamily = this.$fontFamily;
        // Arguments keep their original order and only the changed mask differs, with bit 0 set
        // before updateChangedFlags. $default is passed unchanged, so the same parameters stay
        // defaulted on the re-run.
        IconFont.IconFontById(str, modifier, j, f, j2, textStyle, fontFamily, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
