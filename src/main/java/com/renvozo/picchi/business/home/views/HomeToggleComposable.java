/*
 * Holds every input of one HomeCardsKt.HomeToggle call so Compose can run the toggle again with
 * the same values. These are a profile, an index, the selected flag, click and long-click
 * callbacks and a modifier. invoke uses only the Composer from its first argument and forwards the
 * fields in constructor order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.views.CreatorDnaProfileData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeToggleComposable implements Function2 {
    public final CreatorDnaProfileData profileData;
    public final int index;
    public final boolean selected;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    /**
     * Changed flags from the original composition. They are reused unchanged except for bit 0.
     */
    public final int changed;

    public HomeToggleComposable(CreatorDnaProfileData creatorDnaProfileData, int i, boolean z, Function0 function0, Function0 function02, Modifier modifier, int i2) {
        this.profileData = creatorDnaProfileData;
        this.index = i;
        this.selected = z;
        this.onClick = function0;
        this.onLongClick = function02;
        this.modifier = modifier;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 here makes the rerun a forced recomposition, so HomeToggle does not skip
        // even if selected and both callbacks compare equal to the previous call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CreatorDnaProfileData creatorDnaProfileData = this.profileData;
        int i = this.index;
        boolean z = this.selected;
        Function0 function0 = this.onClick;
        Function0 function02 = this.onLongClick;
        Modifier modifier = this.modifier;
        HomeCardsKt.HomeToggle(creatorDnaProfileData, i, z, function0, function02, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
