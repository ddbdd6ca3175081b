/*
 * The checked value arrives boxed and is passed to the listener still boxed, together with the
 * same SettingItem on every call. A null value would throw on the unboxing call before the
 * listener runs.
 */
package com.renvozo.picchi.business.setting;

import app.setting.model.SettingItem;

import com.renvozo.picchi.business.setting.model.SettingItemId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a one-argument toggle callback to the two-argument listener by adding the setting item.
 */
public final class ToggleChangeListener implements Function1 {
    public final Function2 listener;
    public final SettingItem item;

    public ToggleChangeListener(Function2 listener, SettingItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final Object invoke(Object value) {
        Boolean checked = (Boolean) value;
        checked.booleanValue();
        SettingItemId settingItemId = this.item.getId();
        // The item goes first and the Boolean second in the listener call.
        this.listener.invoke(this.item, checked);
        return Unit.INSTANCE;
    }
}
