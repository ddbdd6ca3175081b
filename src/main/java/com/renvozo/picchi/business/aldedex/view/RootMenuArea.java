/*
 * Composable content that shows either the root menu or a label, chosen by useMenu. invoke first
 * asks the composer whether it must run; if not, it jumps to the group end and returns. Otherwise
 * it reads the EditStateHolder from stateHolder. With useMenu set, it passes the holder's
 * menuItems, the two show flags, three callbacks and menuContent to RootMenuContent.render. With
 * useMenu clear, it passes "root_" and the snake-cased currentMenu to e_2.b and hands that result
 * to aldeDexLabel. Each branch sits in its own replace group.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import editstate.EditStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RootMenuArea implements Function2 {
    public final boolean useMenu;
    public final boolean showPrimary;
    public final boolean showSecondary;
    public final Function1 onSelect;
    public final Function0 onClose;
    public final Function0 onReset;
    public final Function3 menuContent;
    public final AldeDexRootVM viewModel;
    public final boolean isLocked;
    public final State stateHolder;


    public RootMenuArea(boolean useMenu, boolean showPrimary, boolean showSecondary, Function1 onSelect, Function0 onClose, Function0 onReset, Function3 menuContent, AldeDexRootVM viewModel, boolean isLocked, State stateHolder) {
        this.useMenu = useMenu;
        this.showPrimary = showPrimary;
        this.showSecondary = showSecondary;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.onReset = onReset;
        this.menuContent = menuContent;
        this.viewModel = viewModel;
        this.isLocked = isLocked;
        this.stateHolder = stateHolder;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Execution is requested whenever the low two bits are 0, 1 or 3; with changed equal to 2
        // the composer alone decides and may skip, and bit 0 goes along as the force flag.
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(722253243, changed, -1, "com.renvozo.picchi.business.aldedex.view.RootMenuArea.<anonymous>.<anonymous> (AldeDexContentView.kt:695)");
        }
        if (this.useMenu) {
            // Each branch uses its own group key, so the two branches' slot data stay apart when
            // useMenu flips between runs.
            composer.startReplaceGroup(-1139736030);
            RootMenuContent.render(((EditStateHolder) this.stateHolder.getValue()).menuItems, this.showPrimary, this.showSecondary, this.onSelect, this.onClose, this.onReset, this.menuContent, composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-1139194584);
            // stateHolder must hold an EditStateHolder; it is read inside each branch at run time,
            // so the latest value is used rather than one fixed at capture.
            AldeDexContentViewKt.aldeDexLabel(this.viewModel, this.isLocked, androidx.compose.ui.input.pointer.e_2.b("root_", AldeDexMenuKt.toSnakeCase(((EditStateHolder) this.stateHolder.getValue()).currentMenu)), composer, 0);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
