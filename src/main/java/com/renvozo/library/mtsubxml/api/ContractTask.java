/*
 * Packages one of three deferred actions as a no-argument Kotlin function, chosen by the type
 * code. Code 0 hands contract data to a subscription callback, code 1 passes a snapshot to a
 * one-argument function, and any other code reports true to a function and then clears a Compose
 * state flag. Both stored objects are cast inside invoke according to that code, so a caller must
 * pair code, target and argument to match, or the cast throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.bean.GetValidContractData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContractTask implements Function0 {
    public final int type;
    public final Object target;
    public final Object argument;

    public ContractTask(int i, Object target, Object argument) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                SubRequestCallback listener = (SubRequestCallback) this.target;
                GetValidContractData data = (GetValidContractData) this.argument;
                SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestSuccess");
                listener.onSubRequestSuccess(data);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.target).invoke((LoraItemSnapshot) this.argument);
                return Unit.INSTANCE;
            default:
                Function1 onInvoke = (Function1) this.target;
                MutableState adAlertShow = (MutableState) this.argument;
                onInvoke.invoke(Boolean.TRUE);
                // Runs after the callback, so if the callback throws, the flag keeps its old
                // value.
                adAlertShow.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
