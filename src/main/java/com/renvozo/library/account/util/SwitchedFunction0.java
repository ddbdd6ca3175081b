/*
 * A single Function0 whose invoke picks one of three actions by kind: kind 0 returns the editor of
 * a SharedPreferences target, kind 1 sends a click event and resets the reply popup on a
 * HomeViewModel, and any other kind sets a MutableState to false. The target passed to the
 * constructor must have the type its kind expects, or the cast in invoke throws
 * ClassCastException.
 */
package com.renvozo.library.account.util;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import tracking.EventParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchedFunction0 implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchedFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SharedPreferences.getEditorOf((SharedPreferences) this.target);
            case 1:
                HomeViewModel viewModel = (HomeViewModel) this.target;
                // The analytics event is sent before the popup reset, so it is recorded even if
                // the reset throws.
                AnalyticsUtil.trackEventWithParams("appeal_reply_click",
                        EventParams.buildParams("has_reward", "false", AnalyticsUtil.INSTANCE, "appeal_reply_click", "eventId"));
                viewModel.resetLoraReplyPopup();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
