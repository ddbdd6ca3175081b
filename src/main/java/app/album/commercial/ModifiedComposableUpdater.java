/*
 * Repeats a CommercialCopy call the same way ComposableUpdater does, with the same six captured
 * values, when Compose invokes this object with a Composer and an int.
 */
package app.album.commercial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.CommercialBannerUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedComposableUpdater implements Function2 {
    public final CommercialBannerUIState state;
    public final long color;
    public final Modifier modifier;
    public final boolean flag;
    public final int changed;
    public final int defaults;

    public ModifiedComposableUpdater(CommercialBannerUIState commercialBannerUIState, long j2, Modifier modifier, boolean z, int i2, int i3) {
        this.state = commercialBannerUIState;
        this.color = j2;
        this.modifier = modifier;
        this.flag = z;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The int argument is unboxed only as a type check; the captured change flags get bit 1
        // set, and the default mask is passed back unchanged.
        CommercialBannerKtKt.CommercialCopy(this.state, this.color, this.modifier, this.flag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
