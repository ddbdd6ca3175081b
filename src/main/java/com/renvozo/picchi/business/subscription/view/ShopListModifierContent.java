/*
 * Restart callback that calls SubscriptionShopListViewKtKt.BottomLinksLayout again with the
 * captured modifier and composable content lambda.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopListModifierContent implements Function2 {

    public final Modifier modifier;
    /**
     * The content lambda is never run here; it is only handed on to BottomLinksLayout.
     */
    public final Function2<Composer, Integer, Unit> content;

    public final int changedFlags;

    public ShopListModifierContent(Modifier modifier, Function2<Composer, Integer, Unit> content, int changedFlags) {
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The force bit 0x1 is added before conversion, so flags of 0x10 pass on as 0x11.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        SubscriptionShopListViewKtKt.BottomLinksLayout(this.modifier, this.content, composer, i);
        return Unit.INSTANCE;
    }
}
