/*
 * Repeats a CommercialBadge call with two captured flags when Compose invokes this object with a
 * Composer and an int.
 */
package app.album.commercial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagComposableUpdater implements Function2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int changed;
    public final int defaults;

    /**
     * Parameter order differs from field order: the two ints come first, as change flags and
     * default mask, then the two booleans in the badge's argument order.
     */
    public FlagComposableUpdater(int i2, int i3, boolean z, boolean z2) {
        this.firstFlag = z;
        this.secondFlag = z2;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        CommercialBannerKtKt.CommercialBadge(this.firstFlag, this.secondFlag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
