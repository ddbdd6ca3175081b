/*
 * Restarts EraseArea with the root view model, fragment, bottom-guard flag and three callbacks
 * captured at construction when Compose recomposes its scope. Nothing here reads or changes the
 * captured values. They go to EraseArea in constructor order, and only the recomposition flags are
 * rebuilt.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FragmentContentComposable implements Function2 {
    public final AldeDexRootVM viewModel;
    public final androidx.fragment.app.t fragment;
    public final boolean applyBottomGuard;
    public final Function0<Unit> onBack;
    public final Function0<Unit> onShowContent;
    public final Function1<String, Unit> onItemClick;
    public final int changedFlags;

    public FragmentContentComposable(
            AldeDexRootVM viewModel,
            androidx.fragment.app.t fragment,
            boolean applyBottomGuard,
            Function0<Unit> onBack,
            Function0<Unit> onShowContent,
            Function1<String, Unit> onItemClick,
            int changedFlags) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.applyBottomGuard = applyBottomGuard;
        this.onBack = onBack;
        this.onShowContent = onShowContent;
        this.onItemClick = onItemClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // The low bit is ORed in so EraseArea treats this restart as forced. Without it, the call
        // could be skipped as unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AldeDexContentViewKt.EraseArea(this.viewModel, this.fragment, this.applyBottomGuard, this.onBack, this.onShowContent, this.onItemClick, composer, changed);
        return Unit.INSTANCE;
    }
}
