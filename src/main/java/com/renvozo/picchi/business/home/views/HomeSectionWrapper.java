/*
 * Re-composes HomeComposables.HomeSection from the fifteen values captured at construction: the
 * scene and card lists, the selected id, the LoraItem3, the list state, the loading and guide
 * flags, the title, seven callbacks and the modifier. Compose packs three flag bits per parameter
 * into an int, so this many parameters need two flag words. Both words are stored, translated on
 * each invocation and passed after the composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.lora.LoraItem3;

import creatordnaprofile.HomeListState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSectionWrapper implements Function2 {
    public final List scenes;
    public final String selectedId;
    public final LoraItem3 loraItem;
    public final HomeListState listState;
    public final boolean loading;
    public final Function0 onRefresh;
    public final String title;
    public final List cards;
    public final Function0 onMoreClick;
    public final Function0 onLoraClick;
    public final Function1 onItemClick;
    public final Function0 onRetry;
    public final Function0 onDismiss;
    public final boolean showGuide;
    public final Modifier modifier;
    public final int changed;
    /**
     * Second flag word, covering the later parameters. Unlike changed, it is translated without
     * bit 0 being set.
     */
    public final int changed1;

    public HomeSectionWrapper(List scenes, String selectedId, LoraItem3 loraItem, HomeListState listState, boolean loading, Function0 onRefresh, String title, List cards, Function0 onMoreClick, Function0 onLoraClick, Function1 onItemClick, Function0 onRetry, Function0 onDismiss, boolean showGuide, Modifier modifier, int changed, int changed1) {
        this.scenes = scenes;
        this.selectedId = selectedId;
        this.loraItem = loraItem;
        this.listState = listState;
        this.loading = loading;
        this.onRefresh = onRefresh;
        this.title = title;
        this.cards = cards;
        this.onMoreClick = onMoreClick;
        this.onLoraClick = onLoraClick;
        this.onItemClick = onItemClick;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.showGuide = showGuide;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first word carries the force bit; for example, captured values of 0 and 0 go
        // into updateChangedFlags as 1 and 0.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The values follow constructor order, then come the composer and the two translated flag
        // words in the order they were stored.
        HomeComposables.HomeSection(this.scenes, this.selectedId, this.loraItem, this.listState, this.loading, this.onRefresh, this.title, this.cards, this.onMoreClick, this.onLoraClick, this.onItemClick, this.onRetry, this.onDismiss, this.showGuide, this.modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
