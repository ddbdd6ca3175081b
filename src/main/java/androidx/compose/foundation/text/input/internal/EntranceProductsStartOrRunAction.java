package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntranceProductsStartOrRunAction implements Function0 {
    public final int kind;
    public final Object target;

    public EntranceProductsStartOrRunAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        ApiCallback apiCallback;
        // kind selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                apiCallback = (ApiCallback) this.target;
                // Logging comes first, so the entry exists even if onSubRequestStart throws.
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            // Runs the wrapped Function0 and drops its result; this branch always returns Unit.
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
