/*
 * Supplier chosen by type code: code 0 returns Unit, and any other code returns
 * System.currentTimeMillis as a Long. That value is milliseconds since the epoch and does not
 * depend on time zone.
 */
package com.renvozo.picchi.business.setting;

import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingCurrentTimeSupplier implements Function0 {
    public final int type;

    public SettingCurrentTimeSupplier(int i) {
        this.type = i;
    }

    @Override
    public Object invoke() {
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            default:
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                return Long.valueOf(System.currentTimeMillis());
        }
    }
}
