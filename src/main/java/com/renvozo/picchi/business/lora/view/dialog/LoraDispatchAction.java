/*
 * Runs one of two deferred actions picked by kind. With 0 it hands a
 * StyleDnaCreationRetentionPopupItem to a Function1. With any other value it stores a
 * TokenRechargeItem's product id in a MutableState.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem;
import com.renvozo.picchi.business.subscription.TokenRechargeItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// kind 为 0 时以 argument 回调 target；否则把 argument 的 productId 写入 target 状态
public final class LoraDispatchAction implements Function0 {

    public final int kind;

    public final Object target;

    public final Object argument;

    public LoraDispatchAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Every nonzero kind, not just 1, takes the second branch. Target and argument must hold
        // the types that branch expects, or the casts throw ClassCastException.
        if (this.kind == 0) {
            ((Function1) this.target).invoke((StyleDnaCreationRetentionPopupItem) this.argument);
        } else {
            ((MutableState) this.target).setValue(((TokenRechargeItem) this.argument).getProductId());
        }

        return Unit.INSTANCE;
    }
}
