/*
 * Wraps CacheCleanupCase$1.access$loraItem as a Function1, casting its argument to LoraItem and
 * returning that helper's result as it comes.
 */
package com.renvozo.picchi.business.main.clean;

import com.renvozo.picchi.business.main.lora.LoraItem;

import kotlin.jvm.functions.Function1;

public final class CacheCleanupItemTransformer implements Function1 {
    @Override
    public final Object invoke(Object value) {
        LoraItem loraItem = (LoraItem) value;
        return CacheCleanupCase$1.access$loraItem(loraItem);
    }
}
