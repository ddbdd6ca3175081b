/*
 * Re-invokes PortraitFaceAvatar for one person when Compose recomposes the avatar, passing whether
 * that person is selected and the click callback.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishItemComposable implements Function2 {
    public final PortraitDistinguishPerson $item;
    /**
     * Fixed at construction, so a change in selection reaches the avatar only through a new
     * instance.
     */
    public final boolean $selected;
    public final Function0 $onClick;
    public final int $$changed;

    public PortraitDistinguishItemComposable(PortraitDistinguishPerson portraitDistinguishPerson, boolean z, Function0 function0, int i) {
        this.$item = portraitDistinguishPerson;
        this.$selected = z;
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Unboxing the Integer throws on null, but its value is unused; the flags passed on are
        // the stored ones with bit 0 set, normalised by updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitFaceAvatar(this.$item, this.$selected, this.$onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
