/*
 * Restart callback that calls LoraPayReasonDialogKt.RichReasonContent again with the captured
 * title and description. The description is a CharSequence, so the same styled text object is
 * forwarded.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShopLabelContent implements Function2 {

    public final String title;
    public final CharSequence description;

    public final int changedFlags;

    public ShopLabelContent(String title, CharSequence description, int changedFlags) {
        this.title = title;
        this.description = description;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Bit 0x1 forces the restarted call; flags of 0x4 become 0x5 before updateChangedFlags
        // adjusts them.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        LoraPayReasonDialogKt.RichReasonContent(this.title, this.description, composer, i);
        return Unit.INSTANCE;
    }
}
