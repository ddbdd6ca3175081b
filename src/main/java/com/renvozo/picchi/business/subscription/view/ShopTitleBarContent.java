/*
 * Restart callback that replays SubscriptionShopListViewKtKt.d with the captured arguments: a
 * title, a subtitle, a click callback, two long colour values, two int style ids, a modifier and
 * the changed flags.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShopTitleBarContent implements Function2 {

    public final long subtitleColor;
    public final String title;

    public final int changedFlags;
    public final Function0 onClick;

    public final long titleColor;

    public final String subtitle;
    public final int subtitleStyleId;

    public final Modifier modifier;

    public final int titleStyleId;

    /**
     * The fields are declared in a different order from the constructor. The call to d follows the
     * constructor order: title, subtitle, onClick, titleColor, subtitleColor, titleStyleId,
     * subtitleStyleId, modifier.
     */
    public ShopTitleBarContent(String title, String subtitle, Function0 onClick, long titleColor, long subtitleColor, int titleStyleId, int subtitleStyleId, Modifier modifier, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.titleStyleId = titleStyleId;
        this.subtitleStyleId = subtitleStyleId;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Bit 0x1 forces the restarted call; flags of 0x6 become 0x7 before updateChangedFlags
        // adjusts them.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        SubscriptionShopListViewKtKt.d(this.title, this.subtitle, this.onClick, this.titleColor, this.subtitleColor, this.titleStyleId, this.subtitleStyleId, this.modifier, composer, i);
        return Unit.INSTANCE;
    }
}
