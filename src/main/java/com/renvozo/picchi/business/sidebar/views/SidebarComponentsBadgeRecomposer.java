/*
 * Replays PersonInfoHeaderTopRow with a UserInfo item, an optional badge count, two callbacks and
 * a modifier, in the order the constructor receives them, whenever it is invoked with a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.project.state.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsBadgeRecomposer implements Function2 {
    public final UserInfo $item;
    /**
     * Boxed Integer, so null can be stored and forwarded as is; no unboxing happens here.
     */
    public final Integer $badgeCount;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarComponentsBadgeRecomposer(UserInfo item, Integer badgeCount, Function0 onClick, Function0 onLongClick, Modifier modifier, int changed) {
        this.$item = item;
        this.$badgeCount = badgeCount;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The stored flags get bit 0 set, e.g. 4 becomes 5, before updateChangedFlags; the final
        // argument is a fixed 0.
        SidebarHeaderViewKt.PersonInfoHeaderTopRow(this.$item, this.$badgeCount, this.$onClick, this.$onLongClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
