/*
 * Action chosen by type code: code 0 does nothing. Any other code clears the shared loading HUD
 * state by setting isLoading to false and its text to the empty string.
 */
package com.renvozo.picchi.business.setting;

import com.renvozo.picchi.foundation.components.LoadingHudState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingResetAction implements Function0 {
    public final int type;

    public SettingResetAction(int i) {
        this.type = i;
    }

    @Override
    public Object invoke() {
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            default:
                LoadingHudState.isLoading.setValue(Boolean.FALSE);
                LoadingHudState.text.setValue("");
                return Unit.INSTANCE;
        }
    }
}
