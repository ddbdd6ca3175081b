package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class m implements Function0 {
    public final int a;
    public final Object b;

    public m(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        Unit unit;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                String str = (String) this.b;
                // A null string shows nothing and makes invoke return null instead of Unit, so
                // callers must accept either.
                if (str != null) {
                    ToastUtil.show(str);
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                return unit;
        }
    }
}
