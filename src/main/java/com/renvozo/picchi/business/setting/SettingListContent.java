/*
 * Calls ServiceAgreementScreen again with the agreement items, padding, and click and select
 * callbacks captured at construction, when given a composer. The flag update is done inline in
 * that call: changedFlags OR 1 marks it forced, then updateChangedFlags adjusts it.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingListContent implements Function2 {
    public final List items;
    public final PaddingValues padding;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final int changedFlags;

    /**
     * The constructor takes changedFlags and padding before items, unlike the field order, so
     * callers must pass arguments in this order. Swapping items and padding fails to compile,
     * because List and PaddingValues differ.
     */
    public SettingListContent(int changedFlags, PaddingValues padding, List items, Function0 onClick, Function1 onSelect) {
        this.items = items;
        this.padding = padding;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        ServiceAgreementScreenKt.ServiceAgreementScreen(this.items, this.padding, this.onClick, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
