/*
 * Captures the arguments of one UndoRedoButtonKt.UndoRedoButton call and replays it when invoked
 * with a Composer. The arguments are checked and enabled flags, click and long-click callbacks,
 * two strings and a modifier. A change mask and a default mask are stored with them.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleButtonRecompose implements Function2 {
    public final boolean $checked;
    public final int $$changed;
    public final int $$default;
    public final boolean $enabled;
    public final String $primaryText;
    public final String $secondaryText;
    /**
     * Holds the modifier argument, passed last before the composer.
     */
    public final Modifier $this_UndoRedoButton;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onLongClick;

    /**
     * The constructor order matches the call order below, so arguments are passed straight through
     * in the same positions.
     */
    public ToggleButtonRecompose(boolean checked, boolean enabled, Function0<Unit> onClick, Function0<Unit> onLongClick, String primaryText, String secondaryText, Modifier modifier, int changed, int defaults) {
        this.$checked = checked;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$primaryText = primaryText;
        this.$secondaryText = secondaryText;
        this.$this_UndoRedoButton = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // $$changed gets its lowest bit set before updateChangedFlags, while $$default goes
        // through unchanged.
        UndoRedoButtonKt.UndoRedoButton(this.$checked, this.$enabled, this.$onClick, this.$onLongClick, this.$primaryText, this.$secondaryText, this.$this_UndoRedoButton, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
