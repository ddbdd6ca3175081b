/*
 * Content lambda that draws the background-protection pill for SlimArea. It reads the enabled flag
 * from the current SlimEditUIState and inverts the captured collapsed flag. It also reuses one
 * toggle callback across recompositions, building a new one only when the composer reports a
 * different view model instance or the remembered slot is still empty.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import app.aldedex.SlimEditUIState;

import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class SlimAreaContentFunction implements Function2 {
    public final boolean collapsed;
    public final SlimEditViewModel viewModel;
    public final State state;

    /**
     * State comes first and collapsed last, which differs from the field order. Callers must
     * follow the constructor.
     */
    public SlimAreaContentFunction(State state, SlimEditViewModel viewModel, boolean collapsed) {
        this.collapsed = collapsed;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping.
        // For example, changed 2 may skip and changed 1 always runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1807992950, changed, -1, "com.renvozo.picchi.business.aldedex.view.SlimArea.<anonymous>.<anonymous> (AldeDexContentView.kt:978)");
            }
            // Read on every execution, so the pill reflects the latest UI state.
            boolean protectionEnabled = ((SlimEditUIState) this.state.getValue()).backgroundProtectionEnabled;
            // The pill takes an expanded flag, so collapsed true becomes expanded false.
            boolean expanded = !this.collapsed;
            // changedInstance must come before rememberedValue so both reads stay in a fixed slot
            // order within the group.
            boolean viewModelChanged = composer.changedInstance(this.viewModel);
            Object onToggle = composer.rememberedValue();
            // The callback is rebuilt on the first composition, when the slot is empty, or when
            // the view model instance changes. Otherwise the remembered instance is reused and the
            // pill sees a stable reference.
            if (viewModelChanged || onToggle == Composer.Companion.getEmpty()) {
                onToggle = new AldeDexContentViewKt$SlimArea$2$1$1$1(this.viewModel);
                composer.updateRememberedValue(onToggle);
            }
            // The remembered object is cast through KFunction to Function1. A null fourth argument
            // and mask 0 are passed.
            AldeDexContentViewKt.BackgroundProtectionPill(protectionEnabled, expanded, (Function1) ((KFunction) onToggle), null, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
