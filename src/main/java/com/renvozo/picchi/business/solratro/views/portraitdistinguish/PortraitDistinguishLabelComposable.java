/*
 * Re-invokes PortraitDistinguishTopBar with the stored title and back callback whenever Compose
 * recomposes the top bar.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishLabelComposable implements Function2 {
    public final String $title;
    public final Function0 $onBack;
    public final int $$changed;

    /**
     * The flags come first in this constructor, before the title and the callback, so its argument
     * order differs from the field order.
     */
    public PortraitDistinguishLabelComposable(int i, String str, Function0 function0) {
        this.$title = str;
        this.$onBack = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags passed on are the stored ones with bit 0 set, normalised by
        // updateChangedFlags; the Integer argument is only unboxed.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitDistinguishTopBar(this.$title, this.$onBack, composer, changed);
        return Unit.INSTANCE;
    }
}
