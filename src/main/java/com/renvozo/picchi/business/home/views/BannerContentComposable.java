/*
 * Captures every argument of NotifyBannerView so the Compose runtime can redraw the banner by
 * invoking this object with a fresh composer. These are the view model, the visibility flag, five
 * callbacks, the message and two flag masks.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BannerContentComposable implements Function2 {
    public final Modifier modifier;
    public final NotifyBannerViewModel viewModel;
    public final boolean visible;
    public final Function1 onVisibleChange;
    public final Function0 onDismiss;
    public final Function1 onAction;
    public final Function0 onRetry;
    public final Function0 onCancel;
    public final String message;
    public final int changedFlags;
    /**
     * Second mask, passed untouched as NotifyBannerView's last argument; unlike changedFlags it
     * gets no bit 0 and no updateChangedFlags call.
     */
    public final int extraFlags;

    public BannerContentComposable(Modifier modifier, NotifyBannerViewModel viewModel, boolean visible, Function1 onVisibleChange, Function0 onDismiss, Function1 onAction, Function0 onRetry,
            Function0 onCancel, String message, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.visible = visible;
        this.onVisibleChange = onVisibleChange;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.onRetry = onRetry;
        this.onCancel = onCancel;
        this.message = message;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Only the first mask gets bit 0 set, which marks the redraw as forced, and only that mask
        // goes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // Arguments go out in the order they were captured, with the composer placed after message
        // and before the two masks.
        NotifyBannerViewsKt.NotifyBannerView(modifier, viewModel, this.visible, onVisibleChange, onDismiss, onAction, onRetry, onCancel, message, composer, updateChangedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
