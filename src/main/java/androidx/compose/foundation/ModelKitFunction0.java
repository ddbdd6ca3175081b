package androidx.compose.foundation;

import com.renvozo.mtaimodelsdk.MTAIModelKit;

import kotlin.jvm.functions.Function0;

/**
 * No captured target. The kind alone chooses between the overscroll default and the kit from
 * getInstance.
 */
public final class ModelKitFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;

    public ModelKitFunction0(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                return MTAIModelKit.getInstance();
        }
    }
}
