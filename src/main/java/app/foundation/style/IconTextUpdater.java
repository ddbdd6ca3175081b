/*
 * Recompose callback for IconFont.IconFontRes. It captures every argument of one call together
 * with that call's changed and default masks. When invoked with a composer, it repeats the call
 * with the same values. Only the changed mask is altered: bit 0 is set before updateChangedFlags.
 * The default mask passes through as given.
 */
package app.foundation.style;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconTextUpdater implements Function2 {
    public final int $icon;
    public final Modifier $modifier;
    public final long $color;
    public final float $fontSize;
    public final long $letterSpacing;
    public final FontFamily $fontFamily;
    /**
     * Bit masks from the original call. Neither is recomputed here, so the re-run treats the same
     * parameters as defaulted.
     */
    public final int $changed;
    public final int $default;

    public IconTextUpdater(int i, Modifier modifier, long j, float f, long j2, FontFamily fontFamily, int i2, int i3) {
        this.$icon = i;
        this.$modifier = modifier;
        this.$color = j;
        this.$fontSize = f;
        this.$letterSpacing = j2;
        this.$fontFamily = fontFamily;
        this.$changed = i2;
        this.$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i2 = this.$icon;
        Modifier modifier = this.$modifier;
        long j = this.$color;
        float f = this.$fontSize;
        long j2 = this.$letterSpacing;
        FontFamily fontFamily = this.$fontFamily;
        IconFont.IconFontRes(i2, modifier, j, f, j2, fontFamily, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
