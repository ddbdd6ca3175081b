package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the captured string to the callback when the enabled flag is true and skips the call when
 * it is false. The string is fixed at construction, so every call passes the same value.
 */
public final class SettingStringCallback implements Function0 {
    public final boolean enabled;
    public final Function1 callback;
    public final String value;

    /**
     * The parameter order is string, flag, callback, which differs from the field order.
     */
    public SettingStringCallback(String str, boolean z, Function1 function1) {
        this.enabled = z;
        this.callback = function1;
        this.value = str;
    }

    @Override
    public Object invoke() {
        if (this.enabled) {
            this.callback.invoke(this.value);
        }
        return Unit.INSTANCE;
    }
}
