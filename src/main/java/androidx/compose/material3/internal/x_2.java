/*
 * Function0 keyed by a constructor tag. Tag 0 returns BasicEdgeToEdgeDialog_androidKt.a(), tag 1 a
 * new ValueHolder holding EmptyValue, and any other tag a new ValueHolder holding the default
 * operational popup source.
 */
package androidx.compose.material3.internal;

import state.EmptyValue;
import state.ValueHolder;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupSource;

import kotlin.jvm.functions.Function0;

public final class x_2 implements Function0 {
    public final int a;

    public x_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BasicEdgeToEdgeDialog_androidKt.a();
            case 1:
                return new ValueHolder(EmptyValue.INSTANCE);
            default:
                return new ValueHolder(OperationalPopupSource.Default.INSTANCE);
        }
    }
}
