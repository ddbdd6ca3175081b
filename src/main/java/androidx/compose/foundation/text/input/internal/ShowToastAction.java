package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class ShowToastAction implements Function0 {
    public final int kind;
    public final Object target;

    public ShowToastAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        // kind selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                String str = (String) this.target;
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
