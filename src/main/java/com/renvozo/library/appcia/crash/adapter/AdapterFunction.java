/*
 * Defers one of two actions as a no-argument Kotlin function, chosen by kind. Kind 0 returns the
 * crash-info adapter built from the Application target. Any other kind calls Validator.validate on
 * the LoraViewModel target, then refresh, and returns Unit.
 */
package com.renvozo.library.appcia.crash.adapter;

import android.app.Application;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import validation.Validator;

public final class AdapterFunction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MTNativeCrashInfoAdapter.fromApplication((Application) this.target);
            default:
                LoraViewModel loraViewModel = (LoraViewModel) this.target;
                Validator.validate(loraViewModel, "");
                loraViewModel.refresh();
                return Unit.INSTANCE;
        }
    }

    /**
     * The target must match the chosen kind, or the cast inside invoke throws ClassCastException;
     * for example kind 0 with a LoraViewModel fails.
     */
    public AdapterFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
