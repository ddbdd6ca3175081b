/*
 * Click callback that writes a Boolean into a caller-supplied Compose MutableState. Kind 0 records
 * the clone_pay_notice_click analytics event and then sets the state to true. Any other kind only
 * sets it to false, so one class can serve both the set and reset side of a flag.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoticeFlagResetAction implements Function0 {

    public final MutableState flagState;
    public final int kind;

    public NoticeFlagResetAction(MutableState stateRef, int kind) {
        this.kind = kind;
        this.flagState = stateRef;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                AnalyticsUtil instance = AnalyticsUtil.INSTANCE;
                instance.trackEvent("clone_pay_notice_click");
                Boolean value = Boolean.TRUE;
                this.flagState.setValue(value);
                return Unit.INSTANCE;
            }
            default -> {
                this.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
