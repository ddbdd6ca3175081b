/*
 * Builds one of two values on demand, chosen by the int fixed at construction. Each invoke creates
 * a new object.
 */
package com.renvozo.picchi.business.operationalpopup;

import Zb.Y0_2;
import Zb.e0_2;

import com.renvozo.picchi.businessv2.main.common.CustomLogItem;

import kotlin.jvm.functions.Function0;

public final class SupplierFactory implements Function0<Object> {
    public final int variant;

    public SupplierFactory(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 gives e0_2 built from Y0_2.a twice. Any other value gives a Zb.f_2 wrapping the
        // CustomLogItem serializer instance.
        switch (this.variant) {
            case 0:
                return new e0_2<>(Y0_2.a, Y0_2.a);
            default:
                return new Zb.f_2<>(CustomLogItem.CustomLogItemSerializer.instance);
        }
    }
}
