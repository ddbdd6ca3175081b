package com.renvozo.picchi.business.solratro.views.history;

import app.lanvebex.EmptyValue;
import app.lanvebex.LazyValue;

import com.renvozo.picchi.business.main.lora.LoraItem;
import com.renvozo.picchi.business.save.SaveDiscountPopupManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultResultProvider implements Function0 {

    public final int kind;

    public DefaultResultProvider(int i) {
        this.kind = i;
    }
    @Override
    public final Object invoke() {
        // kind 0 does nothing and 1 builds a LazyValue over InputDataSerializer. kind 2 resets
        // SaveDiscountPopupManager, and any other kind gives a LazyValue of EmptyValue.
        switch(this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return new LazyValue<>(LoraItem.InputData.InputDataSerializer.INSTANCE);
            case 2:
                SaveDiscountPopupManager saveDiscountPopupManager = SaveDiscountPopupManager.INSTANCE;
                SaveDiscountPopupManager.reset();
                return Unit.INSTANCE;
            default:
                return new LazyValue<>(EmptyValue.INSTANCE);
        }
    }
}
