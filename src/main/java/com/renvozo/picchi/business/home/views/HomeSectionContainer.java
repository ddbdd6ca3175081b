/*
 * Re-composes HomeBannerContent.HomeBanner with the modifier, title, item list and click callback
 * captured at construction, in the same order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeSectionContainer implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final List items;
    public final Function0 onClick;
    public final int changed;

    public HomeSectionContainer(Modifier modifier, String title, List items, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.title = title;
        this.items = items;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting bit 0 marks the banner call as forced; with a captured 6, for example,
        // updateChangedFlags receives 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeBannerContent.HomeBanner(this.modifier, this.title, this.items, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
