/*
 * Click action for column 0 of a row: it passes the callback both the row's even flat index and a
 * Pair of row and column.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EvenIndexPairAction implements Function0 {

    public final Function2 callback;

    public final int rowIndex;

    public EvenIndexPairAction(int rowIndex, Function2 function2) {
        this.callback = function2;
        this.rowIndex = rowIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // rowIndex 3 gives 6 and Pair(3, 0); with OddIndexPairAction, a row r of two slots maps to
        // flat indices 2r and 2r+1.
        this.callback.invoke(Integer.valueOf(this.rowIndex * 2), new Pair(Integer.valueOf(this.rowIndex), 0));
        return Unit.INSTANCE;
    }
}
