/*
 * Runs the wrapped action only when the flag given at construction is true; otherwise the call
 * does nothing. In both cases it returns Unit.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingConditionalAction implements Function0 {
    public final boolean enabled;
    public final Function0 action;

    public SettingConditionalAction(boolean z, Function0 function0) {
        this.enabled = z;
        this.action = function0;
    }

    @Override
    public Object invoke() {
        if (this.enabled) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
