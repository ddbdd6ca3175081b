/*
 * Stores the arguments of one UndoRedoItem call: a modifier, a click callback, a selected flag and
 * a resource id. When invoked with a Composer, it calls UndoRedoButtonKt.UndoRedoItem again with
 * those values.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CheckableRecompose implements Function2 {
    public final int $$changed;
    public final int $resId;
    public final boolean $selected;
    /**
     * Holds the modifier argument, not a receiver. $this_UndoRedoItem1 holds the click callback.
     */
    public final Modifier $this_UndoRedoItem;
    public final Function0<Unit> $this_UndoRedoItem1;

    /**
     * The constructor order is resId, selected, onClick, modifier. The call below reverses it to
     * modifier, onClick, selected, resId.
     */
    public CheckableRecompose(int resId, boolean selected, Function0<Unit> onClick, Modifier modifier, int changed) {
        this.$resId = resId;
        this.$selected = selected;
        this.$this_UndoRedoItem1 = onClick;
        this.$this_UndoRedoItem = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // This is the Function2 entry point. The casts and unboxing throw unless it is given a
        // Composer and a non-null Integer. It returns Unit.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Bit 0 is set in the stored mask before updateChangedFlags.
        UndoRedoButtonKt.UndoRedoItem(this.$this_UndoRedoItem, this.$this_UndoRedoItem1, this.$selected, this.$resId, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
