/*
 * Restart callback that replays SubscriptionShopListViewKtKt.c with the captured arguments: one
 * boolean, two long colour values, four click callbacks and two changed-flag words.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShopPriceContent implements Function2 {

    public final boolean isSelected;
    public final long primaryColor;
    public final long secondaryColor;
    /**
     * All four callbacks are Function0 in fixed positions, so swapping two at the construction
     * site compiles but binds the wrong actions.
     */
    public final Function0 onFirstClick;
    public final Function0 onSecondClick;
    public final Function0 onThirdClick;
    public final Function0 onFourthClick;
    public final int changedFlags;
    /**
     * This is the second changed-flag word, which is forwarded as is, without the force bit or
     * updateChangedFlags.
     */
    public final int changedFlagsNext;

    public ShopPriceContent(boolean isSelected, long primaryColor, long secondaryColor, Function0 onFirstClick, Function0 onSecondClick, Function0 onThirdClick, Function0 onFourthClick, int changedFlags, int changedFlagsNext) {
        this.isSelected = isSelected;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.onThirdClick = onThirdClick;
        this.onFourthClick = onFourthClick;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Only the first word gets the force bit and the conversion, so 0x24 becomes 0x25 before
        // updateChangedFlags runs.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        int n = this.changedFlagsNext;
        SubscriptionShopListViewKtKt.c(this.isSelected, this.primaryColor, this.secondaryColor, this.onFirstClick, this.onSecondClick, this.onThirdClick, this.onFourthClick, composer, i, n);
        return Unit.INSTANCE;
    }
}
