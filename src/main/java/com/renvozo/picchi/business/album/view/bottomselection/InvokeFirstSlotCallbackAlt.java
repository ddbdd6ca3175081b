/*
 * Sends the pair (index, 0) to the stored callback and returns Unit, the same as
 * InvokeFirstSlotCallback.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeFirstSlotCallbackAlt implements Function0 {
    public final Function1 callback;
    public final int index;

    public InvokeFirstSlotCallbackAlt(Function1 callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The index is boxed as Integer in the first component. A new pair is built on each call.
        Pair slot = new Pair<>(index, 0);
        callback.invoke(slot);
        return Unit.INSTANCE;
    }
}
