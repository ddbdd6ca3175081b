/*
 * Adapts a Function1 selection callback into a no-argument click handler by binding one menu item.
 */
package com.renvozo.picchi.business.aldedex.view;

import app.pridara.AldeDexMenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickFunction implements Function0 {
    public final Function1 onSelect;
    public final AldeDexMenuItem item;

    public ItemClickFunction(Function1 onSelect, AldeDexMenuItem item) {
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // The item's type is read when the click happens, not when the handler is built, and its
        // result is discarded.
        this.onSelect.invoke(this.item.getType());
        return Unit.INSTANCE;
    }
}
