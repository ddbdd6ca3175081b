/*
 * Converts a row index into the odd flat position plus an (index, 1) pair and hands both to the
 * two-argument action.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes the flat position (index * 2 + 1) and the (index, 1) slot to the action.
 */
public final class InvokeSecondSlotAction1 implements Function0 {
    public final Function2 action;
    public final int index;

    public InvokeSecondSlotAction1(int index, Function2 action) {
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        // For example, index 3 gives position 7 and pair (3, 1). With InvokeSecondSlotAction, each
        // index covers two adjacent positions.
        Integer position = index * 2 + 1;
        Pair slot = new Pair<>(index, 1);
        action.invoke(position, slot);
        return Unit.INSTANCE;
    }
}
