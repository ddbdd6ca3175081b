package androidx.compose.foundation.gestures;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value, cast per branch.
 */
public final class SubRequestCompleteAction implements Function0 {
    public final int kind;
    public final Object target;

    public SubRequestCompleteAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                ApiCallback apiCallback = (ApiCallback) this.target;
                // The log line is written before onComplete runs, so it appears even if onComplete
                // throws.
                SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
        }
    }
}
