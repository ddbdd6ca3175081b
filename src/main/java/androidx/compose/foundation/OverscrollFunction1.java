package androidx.compose.foundation;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 reads overscroll from the locals scope. Kind 1 forwards any value to the saver helper.
 * Other kinds log a download result.
 */
public final class OverscrollFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;

    public OverscrollFunction1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                // Unboxing throws if the result is null.
                boolean success = (Boolean) p0;
                // Logs under a fixed tag, and the message carries only the success flag.
                SafeLogger.instance.info("AIEngineModelManager", "downLoadAllEffectModel success=" + success);
                return Unit.INSTANCE;
        }
    }
}
