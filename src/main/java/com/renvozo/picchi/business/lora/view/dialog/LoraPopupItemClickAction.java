/*
 * Ties one StyleDnaCreationRetentionPopupItem to a Function1 so a click reports which popup was
 * chosen. Each invocation passes the same captured item, and onSelect's result is discarded in
 * favour of Unit.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 以捕获的 popup 回调 onSelect
public final class LoraPopupItemClickAction implements Function0 {

    public final Function1 onSelect;

    public final StyleDnaCreationRetentionPopupItem popup;

    public LoraPopupItemClickAction(Function1 onSelect, StyleDnaCreationRetentionPopupItem popup) {
        this.onSelect = onSelect;
        this.popup = popup;
    }

    @Override
    public final Object invoke() {
        onSelect.invoke(popup);
        return Unit.INSTANCE;
    }
}
