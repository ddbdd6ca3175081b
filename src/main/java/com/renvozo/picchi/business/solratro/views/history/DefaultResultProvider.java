package com.renvozo.picchi.business.solratro.views.history;

import com.renvozo.picchi.business.main.lora.LoraItem;
import com.renvozo.picchi.business.save.SaveDiscountPopupManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class DefaultResultProvider implements Function0 {

    public final int kind;

    public DefaultResultProvider(int i) {
        this.kind = i;
    }
    @Override
    public final Object invoke() {
        // kind 0 does nothing and 1 builds the list serializer of LoraItem.InputData. kind 2
        // resets SaveDiscountPopupManager; no caller builds any other kind, which does nothing.
        switch(this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return BuiltinSerializersKt.ListSerializer(LoraItem.InputData.Companion.serializer());
            case 2:
                SaveDiscountPopupManager.INSTANCE.reset();
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
