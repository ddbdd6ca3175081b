/*
 * Compose restart callback that stores a click callback, two long colour values, a modifier and
 * the caller's changed flags. On invoke it replays the call to SubscriptionShopListViewKtKt.g with
 * the given Composer.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShopButtonContent implements Function2 {

    public final Function0 onClick;
    public final long backgroundColor;
    public final Modifier modifier;

    public final int changedFlags;
    public final long contentColor;

    public ShopButtonContent(Function0 onClick, long backgroundColor, long contentColor, Modifier modifier, int changedFlags) {
        this.onClick = onClick;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Bit 0x1 forces the restarted call, so flags of 0x6 pass on as 0x7 after
        // updateChangedFlags adjusts them.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        SubscriptionShopListViewKtKt.g(this.onClick, this.backgroundColor, this.contentColor, this.modifier, composer, i);
        return Unit.INSTANCE;
    }
}
