package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class q implements Function0 {
    public final int a;
    public final Object b;

    public q(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        ApiCallback apiCallback;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                apiCallback = (ApiCallback) this.b;
                // Logging comes first, so the entry exists even if onSubRequestStart throws.
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            // Runs the wrapped Function0 and drops its result; this branch always returns Unit.
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}
