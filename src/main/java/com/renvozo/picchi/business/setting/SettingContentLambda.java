/*
 * Calls UsageDetailScreen again with the usage UI state, selected index, padding and four
 * callbacks captured at construction, when invoked with a composer. The selected index is an int
 * copied at construction, so every invocation of one instance passes the same index; a different
 * selection needs a new instance. Bit 0 is set on the stored changed flags before
 * updateChangedFlags, so the call is forced.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingContentLambda implements Function2 {
    public final UsageDetailUiState usageState;
    public final int selectedIndex;
    public final PaddingValues padding;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function1 onChange;
    public final int changedFlags;

    public SettingContentLambda(UsageDetailUiState usageState, int selectedIndex, PaddingValues padding, Function0 onClick, Function0 onLongClick, Function0 onDismiss, Function1 onChange, int changedFlags) {
        this.usageState = usageState;
        this.selectedIndex = selectedIndex;
        this.padding = padding;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Stored flags 0 give 1, and stored flags 1 stay 1, since the force bit is already
        // present.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UsageDetailScreenKt.UsageDetailScreen(this.usageState, this.selectedIndex, this.padding, this.onClick, this.onLongClick, this.onDismiss, this.onChange, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
