/*
 * Writes false into the captured MutableState when invoked.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraHideFlagAction implements Function0 {
    public final int id;
    public final MutableState state;

    public LoraHideFlagAction(MutableState mutableState, int id) {
        this.id = id;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Id 0 and every other id both set the state to FALSE, so the id does not change the
        // result.
        switch (this.id) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
