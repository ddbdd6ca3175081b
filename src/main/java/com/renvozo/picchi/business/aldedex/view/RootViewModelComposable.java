/*
 * Lets Compose rerun the internal content view on a restart with the same two arguments,
 * refreshing only the changed flags it passes on.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexContentViewInternal, using the root view model and inset flag
 * captured at construction.
 */
public final class RootViewModelComposable implements Function2 {
    public final AldeDexRootVM rootViewModel;
    public final boolean applyNativeInsets;
    public final int changedFlags;

    public RootViewModelComposable(
            AldeDexRootVM rootViewModel,
            boolean applyNativeInsets,
            int changedFlags) {
        this.rootViewModel = rootViewModel;
        this.applyNativeInsets = applyNativeInsets;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // The low bit added here forces AldeDexContentViewInternal to recompose on this restart
        // rather than skip.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // applyNativeInsets is passed exactly as captured, so a different inset choice needs a new
        // instance.
        AldeDexContentViewKt.AldeDexContentViewInternal(this.rootViewModel, this.applyNativeInsets, composer, changed);
        return Unit.INSTANCE;
    }
}
