/*
 * Restart body for StatusIndicator that stores a TaskState, a modifier and the changed mask. It
 * draws the indicator again with the composer that the Compose runtime passes to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.viewmodel.TaskState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateComposable implements Function2 {
    public final TaskState state;
    public final Modifier modifier;
    public final int changedFlags;

    public StateComposable(TaskState state, Modifier modifier, int changedFlags) {
        this.state = state;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // The state is forwarded as captured, so a redraw shows the TaskState held at
        // construction, not a newer one; the trailing 0 is a fixed extra mask.
        NotifyBannerViewsKtKt.StatusIndicator(state, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
