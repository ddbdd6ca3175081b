/*
 * Action that does nothing. Both switch branches return Unit, so the stored type code never
 * changes the result.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingDefaultAction implements Function0 {
    public final int type;

    public SettingDefaultAction(int i) {
        this.type = i;
    }

    @Override
    public Object invoke() {
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
