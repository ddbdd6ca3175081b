package androidx.compose.foundation.gestures;

import com.renvozo.picchi.business.main.lora.LoraManager;

import kotlin.jvm.functions.Function0;

/**
 * For any selector other than 0, each call builds a new LoraManager, so nothing is cached between
 * calls.
 */
public final class P_2 implements Function0 {
    public final int a;

    public P_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return new LoraManager();
        }
    }
}
