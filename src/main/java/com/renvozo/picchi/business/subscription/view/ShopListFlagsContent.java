/*
 * Restart callback for SubscriptionShopListViewKtKt.LoraSubscriptionHeader. It stores four
 * booleans, a modifier and the changed flags, then replays the call with a Composer.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopListFlagsContent implements Function2 {

    public final boolean showDivider;
    public final boolean isSelected;
    public final Modifier modifier;
    public final boolean isEnabled;
    public final boolean isHighlighted;

    public final int changedFlags;

    /**
     * Go by position rather than name here. The first constructor argument lands in showDivider,
     * which is passed first, the second in isSelected, passed second, and the fourth in
     * isHighlighted, passed fourth, so argument order is kept end to end.
     */
    public ShopListFlagsContent(boolean isSelected, boolean isHighlighted, boolean isEnabled, boolean showDivider, Modifier modifier, int changedFlags) {
        this.showDivider = isSelected;
        this.isSelected = isHighlighted;
        this.isEnabled = isEnabled;
        this.isHighlighted = showDivider;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        SubscriptionShopListViewKtKt.LoraSubscriptionHeader(this.showDivider, this.isSelected, this.isEnabled, this.isHighlighted, this.modifier, composer, i, 0);
        return Unit.INSTANCE;
    }
}
