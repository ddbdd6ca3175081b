/*
 * Captures every argument of PortraitDistinguishScreen, including the session, people, callbacks,
 * modifier and mode, plus two flag words. It calls the screen again with them and the supplied
 * Composer when Compose recomposes it.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishScreenMode;
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishScreenComposable implements Function2 {
    public final PortraitDistinguishSession $session;
    public final List $people;
    public final Function0 $onBack;
    /**
     * onSelect and onItemClick each take one argument, while onBack, onRetry and onClear take
     * none; none of them is invoked here.
     */
    public final Function1 $onSelect;
    public final Function0 $onRetry;
    public final Function0 $onClear;
    public final Function1 $onItemClick;
    public final Modifier $modifier;
    public final PortraitDistinguishScreenMode $mode;
    public final int $$changed;
    /**
     * Forwarded unchanged as the final argument of the screen call; only $$changed is adjusted
     * before that call.
     */
    public final int $$default;

    /**
     * The mode comes after the modifier and just before the two flag words, matching the order
     * used in the PortraitDistinguishScreen call below.
     */
    public PortraitDistinguishScreenComposable(PortraitDistinguishSession portraitDistinguishSession, List list, Function0 function0, Function1 function1, Function0 function02, Function0 function03, Function1 function12, Modifier modifier, PortraitDistinguishScreenMode portraitDistinguishScreenMode, int i, int i2) {
        this.$session = portraitDistinguishSession;
        this.$people = list;
        this.$onBack = function0;
        this.$onSelect = function1;
        this.$onRetry = function02;
        this.$onClear = function03;
        this.$onItemClick = function12;
        this.$modifier = modifier;
        this.$mode = portraitDistinguishScreenMode;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked. The changed value is built from the stored
        // flags with bit 0 set and then normalised by updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitDistinguishScreen(this.$session, this.$people, this.$onBack, this.$onSelect, this.$onRetry, this.$onClear, this.$onItemClick, this.$modifier, this.$mode, composer, changed, this.$$default);
        return Unit.INSTANCE;
    }
}
