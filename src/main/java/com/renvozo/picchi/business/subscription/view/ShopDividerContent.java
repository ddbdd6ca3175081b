/*
 * Restart callback that holds only the caller's changed flags. On invoke it calls
 * LoraPayReasonDialogKt.PayReasonContent again with the given Composer and those flags, with the
 * force bit 0x1 added.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopDividerContent implements Function2 {

    public final int changedFlags;

    public ShopDividerContent(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        LoraPayReasonDialogKt.PayReasonContent(composer, i);
        return Unit.INSTANCE;
    }
}
