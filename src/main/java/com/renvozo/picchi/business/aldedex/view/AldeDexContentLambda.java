package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays AldeDexContentView with the view model, both actions and the modifier captured at
 * construction. The composer given to invoke must be a Composer or the cast throws.
 */
public final class AldeDexContentLambda implements Function2 {

    public final AldeDexRootVM viewModel;

    public final Function0 primaryAction;

    public final Function0 secondaryAction;

    public final Modifier modifier;

    public final int changedFlags;

    public AldeDexContentLambda(AldeDexRootVM viewModel, Function0 primaryAction, Function0 secondaryAction, Modifier modifier, int changedFlags) {
        this.viewModel = viewModel;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Flags come from the captured value with the lowest bit set, not from the changed
        // argument, which is ignored.
        AldeDexContentViewKtKt.AldeDexContentView(viewModel, primaryAction, secondaryAction, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
