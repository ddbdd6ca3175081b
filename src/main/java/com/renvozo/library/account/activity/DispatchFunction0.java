/*
 * Dispatches a zero-argument callback by selector to one of several targets: an account-switch
 * dismiss handler, hiding a settings dialog, a button's optional action, or a back press.
 */
package com.renvozo.library.account.activity;

import androidx.activity.ComponentActivity;

import com.renvozo.picchi.business.setting.SettingActivity;
import com.renvozo.picchi.foundation.components.AlertInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.vip.ui.BackCallbackActivity;

public final class DispatchFunction0 implements Function0 {
    public final int selector;
    public final Object target;

    public DispatchFunction0(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        Object target = this.target;
        // The selector chosen at construction decides both the branch and the type that target is
        // cast to; a mismatch throws ClassCastException.
        switch (selector) {
            case 0:
                return SwitchAccountActivity.onDismissCallback((SwitchAccountActivity) target);
            case 1: {
                SettingActivity activity = (SettingActivity) target;
                activity.dialogVisibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0<Unit> action = ((AlertInfo.AlertButtonInfo) target).action;
                // A button with no action is allowed. Invoking it then does nothing but still
                // returns Unit.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            // Every selector from 3 upward, and any negative one, triggers a back press.
            default: {
                ComponentActivity activity = (BackCallbackActivity) target;
                activity.onBackPressed();
                return Unit.INSTANCE;
            }
        }
    }
}
