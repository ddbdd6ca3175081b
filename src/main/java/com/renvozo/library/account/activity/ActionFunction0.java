/*
 * Runs one of several zero-argument callbacks chosen by an integer selector. The stored target is
 * cast to the type that the chosen branch expects, so one class can serve as several different
 * lambdas.
 */
package com.renvozo.library.account.activity;

import androidx.activity.compose.d_2;
import androidx.activity.result.k_2;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.ui.SubscriptionController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionFunction0 implements Function0 {
    /**
     * Set once in the constructor. It must match the runtime type of target, or the cast in invoke
     * throws ClassCastException.
     */
    public final int selector;
    public final Object target;

    public ActionFunction0(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Returns whatever the activity callback returns, unlike the other branches, which
                // return Unit.
                return SwitchAccountActivity.onActionCallback((SwitchAccountActivity) this.target);
            case 1: {
                SubscriptionController controller = (SubscriptionController) this.target;
                controller.setBusy(false);
                controller.setActive(false);
                return Unit.INSTANCE;
            }
            case 2:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Any selector other than 0, 1 or 2 lands here, including negative values.
            default:
                ((d_2) this.target).a(k_2.a());
                return Unit.INSTANCE;
        }
    }
}
