/*
 * Re-invokes SelectAllIcon with the stored all-selected flag whenever Compose recomposes the icon.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishVisibilityComposable implements Function2 {
    /**
     * Fixed at construction, so a different all-selected state needs a new instance.
     */
    public final boolean $allSelected;
    public final int $$changed;

    public PortraitDistinguishVisibilityComposable(boolean z, int i) {
        this.$allSelected = z;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is only unboxed, which throws on null; the stored flags get bit 0
        // set, are normalised and are passed on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.SelectAllIcon(this.$allSelected, composer, changed);
        return Unit.INSTANCE;
    }
}
