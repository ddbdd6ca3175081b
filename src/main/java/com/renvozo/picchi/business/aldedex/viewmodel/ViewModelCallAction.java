/*
 * No-argument callback that makes one of two calls, chosen by an integer type tag: completing a
 * retouch on an edit view model, or opening the redeem code flow on a pay window.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import androidx.fragment.app.t;

import com.renvozo.picchi.foundation.service.VipPayWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelCallAction implements Function0 {

    public final Object target;

    public final int type;

    public final Object argument;

    public ViewModelCallAction(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        // Type 0 targets the edit view model, any other type the pay window.
        switch (type) {
            // Here the argument must be a String, and true is always passed as the second
            // parameter of completeRetouch.
            case 0:
                ((RetouchEditVM) target).completeRetouch((String) argument, true);
                return Unit.INSTANCE;
            default:
                ((VipPayWindow) target).openRedeemCode((t) argument);
                return Unit.INSTANCE;
        }
    }
}
