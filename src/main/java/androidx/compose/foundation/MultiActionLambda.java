package androidx.compose.foundation;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionLambda implements Function0 {
    public final int kind;
    public final Object target;

    public MultiActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState;
        ApiCallback apiCallback;
        // The case order fixes which target type each kind needs. Casts fail only when invoke
        // runs.
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 2:
                apiCallback = (ApiCallback) this.target;
                // The log line is written before onComplete, so it appears even if the callback
                // throws.
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            default:
                mutableState = (MutableState) this.target;
                // The default kind clears the held state to null every time.
                mutableState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
