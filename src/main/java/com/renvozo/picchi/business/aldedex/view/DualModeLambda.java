/*
 * One class serves two replays, chosen by which constructor runs: the BoxScope constructor sets
 * mode 0 for AldeDexCancelableLoadingOverlay, and the flags-first constructor sets mode 1 for
 * SidebarGuestHeaderView. The two Object fields hold different types in each mode, and invoke
 * casts them back according to mode, so the mode value and the field contents must stay paired.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.aldedex.AldeDexCancelableLoadingTask;

import com.renvozo.picchi.business.sidebar.views.SidebarNoSignInViews;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DualModeLambda implements Function2 {

    /**
     * Set only by the constructors, to 0 or 1; invoke treats any non-zero value as the sidebar
     * case.
     */
    public final int mode;

    public final Function0 onClick;

    /**
     * Mode 0 holds the BoxScope; mode 1 holds the second Function0 handed to the sidebar header.
     */
    public final Object scopeOrCallback;

    /**
     * Mode 0 holds the AldeDexCancelableLoadingTask; mode 1 holds the Modifier.
     */
    public final Object modifierOrState;

    public final int changedFlags;

    public DualModeLambda(BoxScope boxScope, AldeDexCancelableLoadingTask loadingTask, Function0 onClick, int changedFlags) {
        this.mode = 0;
        this.scopeOrCallback = boxScope;
        this.modifierOrState = loadingTask;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    public DualModeLambda(int changedFlags, Modifier modifierOrState, Function0 onClick, Function0 scopeOrCallback) {
        this.mode = 1;
        this.onClick = onClick;
        this.scopeOrCallback = scopeOrCallback;
        this.modifierOrState = modifierOrState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // mode 0 draws the cancelable loading overlay, any other mode the sidebar guest header
        switch (mode) {
            case 0:
                AldeDexContentViewKt.AldeDexCancelableLoadingOverlay((BoxScope) scopeOrCallback, (AldeDexCancelableLoadingTask) modifierOrState, onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // The argument order differs from the overlay call: flags come first, then the
                // composer, the modifier and the two actions.
                SidebarNoSignInViews.SidebarGuestHeaderView(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), (Composer) composer, (Modifier) modifierOrState, onClick, (Function0) scopeOrCallback);
                return Unit.INSTANCE;
        }
    }
}
