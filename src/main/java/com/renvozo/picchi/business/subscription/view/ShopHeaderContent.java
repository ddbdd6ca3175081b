/*
 * Restart callback that calls LoraPayReasonDialogKt.SectionTitle again with the captured title, so
 * a restarted scope redraws the same text it first composed.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopHeaderContent implements Function2 {

    public final String title;

    public final int changedFlags;

    public ShopHeaderContent(String title, int changedFlags) {
        this.title = title;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // OR-ing in bit 0 forces the restart, so flags of 0x6 pass on as 0x7 before conversion.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        LoraPayReasonDialogKt.SectionTitle(this.title, composer, i);
        return Unit.INSTANCE;
    }
}
