/*
 * Restart block for FullScreenLoadingDialog. It stores one call's title, message, cancel callback,
 * cancelable flag and changed flags, and repeats the call with bit 0 forced when invoked with a
 * Composer.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadingRestartLambda implements Function2 {
    public final String title;
    public final boolean cancelable;
    public final Function0 onCancel;
    public final String message;
    public final int changedFlags;

    public LoadingRestartLambda(final int changedFlags, final String title, final String message, final Function0 onCancel, final boolean cancelable) {
        this.changedFlags = changedFlags;
        this.title = title;
        this.cancelable = cancelable;
        this.onCancel = onCancel;
        this.message = message;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // The changed flags come first here because FullScreenLoadingDialog takes its changed int
        // before the Composer. The Integer argument to invoke is discarded.
        AlbumTipBarKt.FullScreenLoadingDialog(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.title, this.message, this.onCancel, this.cancelable);
        return Unit.INSTANCE;
    }
}
