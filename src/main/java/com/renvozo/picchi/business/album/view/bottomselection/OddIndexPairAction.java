/*
 * Click action for column 1 of a row: it passes the callback both the row's odd flat index and a
 * Pair of row and column.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OddIndexPairAction implements Function0 {

    public final Function2 callback;

    public final int rowIndex;

    public OddIndexPairAction(int rowIndex, Function2 function2) {
        this.callback = function2;
        this.rowIndex = rowIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // rowIndex 3 gives 7 and Pair(3, 1); with EvenIndexPairAction, row r covers flat indices
        // 2r and 2r+1.
        this.callback.invoke(Integer.valueOf((this.rowIndex * 2) + 1), new Pair(Integer.valueOf(this.rowIndex), 1));
        return Unit.INSTANCE;
    }
}
