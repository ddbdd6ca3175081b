/*
 * Gate for the retention popup's proceed action: based on the config and a shared Boolean state,
 * it either shows the config's check tip as a toast or runs the proceed callback.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class RetentionDismissHandler implements Function0 {
    public final Function0 onProceed;

    /**
     * Holds the Boolean that must be true for a must-check config to proceed; a value that is not
     * a Boolean throws on cast.
     */
    public final MutableState dialogVisible;

    public final RetentionPopupConfig config;

    public RetentionDismissHandler(final RetentionPopupConfig config, final Function0 onProceed, final MutableState dialogVisible) {
        this.config = config;
        this.onProceed = onProceed;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public final Object invoke() {
        final RetentionPopupConfig config = this.config;
        // Show the hint instead of proceeding while the required check is not set.
        if (config.getMustCheck() && !(Boolean) this.dialogVisible.getValue() && config.getCheckTips().length() > 0) {
            ToastUtil.show(config.getCheckTips());
            return Unit.INSTANCE;
        }
        // Also reached when the tip is empty: with mustCheck true, state false and tips "", no
        // toast can be shown, so the action proceeds anyway.
        this.onProceed.invoke();
        return Unit.INSTANCE;
    }
}
