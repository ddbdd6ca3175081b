/*
 * Converts a row index into a flat position plus an (index, 0) pair and hands both to the
 * two-argument action.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes the flat position (index * 2) and the (index, 0) slot to the action.
 */
public final class InvokeSecondSlotAction implements Function0 {
    public final Function2 action;
    public final int index;

    public InvokeSecondSlotAction(int index, Function2 action) {
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        // For example, index 3 gives position 6 and pair (3, 0). An index above Integer.MAX_VALUE
        // / 2 overflows and wraps to a negative position.
        Integer position = index * 2;
        Pair slot = new Pair<>(index, 0);
        action.invoke(position, slot);
        return Unit.INSTANCE;
    }
}
