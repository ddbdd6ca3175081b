/*
 * Draws the start-remove capsule in the centre slot of the erase area. It enables the capsule from
 * startRemoveEnabled in the current EraseEditUIState and wires its click to a callback built
 * around the retouch view model. The callback is cached in the composition so that recompositions
 * reuse it. When the caller marks the inputs as unchanged, the body can be skipped entirely.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM;

import app.aldedex.EraseEditUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraseAreaCenterContent implements Function2 {
    public final RetouchEditVM viewModel;
    public final State<EraseEditUIState> state;

    public EraseAreaCenterContent(
            RetouchEditVM viewModel,
            State<EraseEditUIState> state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int flags = ((Number) object1).intValue();
        // (flags & 3) != 2 is true unless the caller marked the arguments as unchanged. When
        // shouldExecute returns false, the else branch jumps to the end of the group without
        // drawing anything.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            // The trace start and end calls are paired, and both run only while a composition
            // trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-645940174, flags, -1, "com.renvozo.picchi.business.aldedex.view.EraseArea.<anonymous> (AldeDexContentView.kt:875)");
            }
            State state = this.state;
            // Reading state.getValue() inside the composition subscribes this scope, so a change
            // in startRemoveEnabled recomposes the capsule.
            boolean enabled = ((EraseEditUIState) state.getValue()).startRemoveEnabled;
            RetouchEditVM retouchEditVM = viewModel;
            Composer composer2 = composer;
            boolean changed = composer2.changedInstance(retouchEditVM);
            Object rememberedValue = composer2.rememberedValue();
            // Recreate the click callback only when the view model instance changes
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // Composer.Companion.getEmpty() marks a slot with nothing remembered yet, so the
                // first composition also builds the callback here.
                rememberedValue = new AldeDexContentViewKt$EraseArea$centerContent$1$1$1(retouchEditVM);
                composer2.updateRememberedValue((Object) rememberedValue);
            }
            AldeDexContentViewKt.StartRemoveCapsule(null, (Function0) rememberedValue, enabled, composer2, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
