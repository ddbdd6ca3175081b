/*
 * Adapts CacheCleanupCase$1.access$selectedItem to a Function1; the argument is cast to LoraItem,
 * so other types throw ClassCastException.
 */
package com.renvozo.picchi.business.main.clean;

import com.renvozo.picchi.business.main.lora.LoraItem;

import kotlin.jvm.functions.Function1;

public final class CacheCleanupItemSelector implements Function1 {
    @Override
    public final Object invoke(Object value) {
        LoraItem loraItem = (LoraItem) value;
        return CacheCleanupCase$1.access$selectedItem(loraItem);
    }
}
