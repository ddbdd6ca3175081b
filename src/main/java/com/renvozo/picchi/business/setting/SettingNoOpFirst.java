/*
 * Action that does nothing when called except return Unit.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingNoOpFirst implements Function0 {
    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
