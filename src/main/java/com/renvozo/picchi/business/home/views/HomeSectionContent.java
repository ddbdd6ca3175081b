/*
 * Restartable content that redraws HomeSpotlightView with fifteen captured values plus two change
 * masks. The values are passed in the same order the constructor takes them.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.home.HomeCardV2Item;
import com.renvozo.picchi.business.main.lora.ValidLoraData;

import app.home.state.HomeCreatorDnaState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSectionContent implements Function2<Composer, Integer, Unit> {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0<Unit> onThirdAction;
    public final Function0<Unit> onFourthAction;
    public final Modifier modifier;
    /**
     * Raw list passed as the first argument. tags, also a raw list, is passed after subtitle.
     */
    public final List items;
    public final HomeCreatorDnaState option;
    public final Function0<Unit> onBack;
    public final List tags;
    public final Function0<Unit> onSecondAction;
    public final Function1<? super HomeCardV2Item, Unit> onSelect;
    public final Function0<Unit> onFirstAction;
    public final boolean isExpanded;
    public final int changed;
    /**
     * ValidLoraData passed third, between title and option.
     */
    public final ValidLoraData state;
    /**
     * Second mask for the later parameters. It goes through updateChangedFlags without bit 0 being
     * set.
     */
    public final int changed1;

    public HomeSectionContent(List items, String title, ValidLoraData state, HomeCreatorDnaState option, boolean enabled, Function0<Unit> onBack, String subtitle, List tags, Function0<Unit> onFirstAction, Function0<Unit> onSecondAction, Function1<? super HomeCardV2Item, Unit> onSelect, Function0<Unit> onThirdAction, Function0<Unit> onFourthAction, boolean isExpanded, Modifier modifier, int changed, int changed1) {
        this.items = items;
        this.title = title;
        this.state = state;
        this.option = option;
        this.enabled = enabled;
        this.onBack = onBack;
        this.subtitle = subtitle;
        this.tags = tags;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onSelect = onSelect;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.isExpanded = isExpanded;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Only the first mask gets bit 0, so changed = 6 and changed1 = 6 reach the view as
        // updateChangedFlags(7) and updateChangedFlags(6). The final 0 is a fixed trailing
        // argument. The int given to invoke is not used, and none of the callbacks is called here.
        HomeSpotlightViewKt.HomeSpotlightView(this.items, this.title, this.state, this.option, this.enabled, this.onBack, this.subtitle, this.tags, this.onFirstAction, this.onSecondAction, this.onSelect, this.onThirdAction, this.onFourthAction, this.isExpanded, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), 0);
    }
}
