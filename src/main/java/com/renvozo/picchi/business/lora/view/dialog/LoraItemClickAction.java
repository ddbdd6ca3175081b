/*
 * Binds one LoraItemSnapshot to a selection callback so a click passes that exact item to
 * onSelect. Whatever onSelect returns is dropped, and Unit is returned instead.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 以捕获的条目回调 onSelect
public final class LoraItemClickAction implements Function0 {

    public final Function1 onSelect;

    public final LoraItemSnapshot item;

    public LoraItemClickAction(Function1 onSelect, LoraItemSnapshot item) {
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        onSelect.invoke(item);
        return Unit.INSTANCE;
    }
}
