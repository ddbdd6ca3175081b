/*
 * Content lambda for RootMenuArea that picks one of two panels from the isMenuMode value captured
 * at creation. When Compose decides the body must run, it reads the current AldeDexRootUIState
 * from stateHolder. It then draws either the restore-brush panel with the undo/redo flags and
 * callbacks, or the manual-retouch menu titled from the selected tab type. Each branch lives in
 * its own replace group, and when the body can be skipped the composer is moved past the whole
 * group instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import app.aldedex.AldeDexRootUIState;

import strings.StringConcat;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambda whose two arguments are a Composer and a boxed Integer changed mask.
 */
public final class RootMenuAreaFunction implements Function2 {
    public final boolean isMenuMode;
    public final boolean canUndo;
    public final boolean canRedo;
    public final Function1 onItemClick;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function3 content;
    public final AldeDexRootVM rootViewModel;
    public final boolean isOverlay;
    /**
     * Read with getValue on every execution, so the panel always uses the latest UI state rather
     * than a snapshot taken at construction.
     */
    public final State stateHolder;

    public RootMenuAreaFunction(boolean isMenuMode, boolean canUndo, boolean canRedo, Function1 onItemClick, Function0 onPrimary, Function0 onSecondary, Function3 content, AldeDexRootVM rootViewModel, boolean isOverlay, State stateHolder) {
        this.isMenuMode = isMenuMode;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.onItemClick = onItemClick;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.content = content;
        this.rootViewModel = rootViewModel;
        this.isOverlay = isOverlay;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // The body runs unless the low two bits of changed equal 2 and the composer agrees to
        // skip. For example, changed 2 with bit 0 clear may skip, while changed 3 or 0 always
        // runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing calls run only while a trace is recording. The start and end calls must stay
            // paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(722253243, changed, -1, "com.renvozo.picchi.business.aldedex.view.RootMenuArea.<anonymous>.<anonymous> (AldeDexContentView.kt:695)");
            }
            // The flag is fixed for this lambda instance. Switching mode needs a new lambda, not a
            // state change.
            if (this.isMenuMode) {
                // Each branch uses its own group key, so switching branches replaces the group's
                // slots instead of reusing state from the other panel.
                composer.startReplaceGroup(-1139736030);
                // Passes the unavailable-message text from the current UI state together with the
                // captured flags and callbacks. The final mask is 0.
                AldeDexRestoreBrushViewKt.RestoreBrushPanelContent(((AldeDexRootUIState) this.stateHolder.getValue()).restoreBrushUnavailableMessage, this.canUndo, this.canRedo, this.onItemClick, this.onPrimary, this.onSecondary, this.content, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1139194584);
                // The title is "root_" followed by the snake-case form of selectedTabType. If
                // toSnakeCase returned "skin_tone", the title would be "root_skin_tone".
                AldeDexContentViewKt.ManualRetouchMenuContent(this.rootViewModel, this.isOverlay, StringConcat.concat("root_", AldeDexMenuKt.toSnakeCase(((AldeDexRootUIState) this.stateHolder.getValue()).selectedTabType)), composer, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Moves the composer past the entire group, which keeps the slot table consistent when
            // the body is skipped.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
