/*
 * Function0 that, with id 0, hides the view model's loading indicator and returns Unit, and with
 * any other id returns a message string built from a CommonResponse.
 */
package com.renvozo.picchi.business.lora.view;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.http.CommonResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraRollbackAction implements Function0 {
    public final int id;
    public final Object target;

    public LoraRollbackAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((LoraViewModel) this.target).setLoadingVisible(false);
                return Unit.INSTANCE;
            default:
                // The response is added by string concatenation, so a null target gives a message
                // ending in null.
                return "rollbackMessage error:" + ((CommonResponse) this.target);
        }
    }
}
