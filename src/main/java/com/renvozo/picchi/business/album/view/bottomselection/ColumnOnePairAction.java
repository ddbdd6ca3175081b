/*
 * Click action for column 1 of a row: it reports the captured row index to a Function1 as a Pair
 * of row and column.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ColumnOnePairAction implements Function0 {

    public final Function1 callback;

    public final int rowIndex;

    public ColumnOnePairAction(Function1 function1, int rowIndex) {
        this.callback = function1;
        this.rowIndex = rowIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For rowIndex 3 the callback receives Pair(3, 1); the literal 1 is autoboxed to Integer.
        this.callback.invoke(new Pair(Integer.valueOf(this.rowIndex), 1));
        return Unit.INSTANCE;
    }
}
