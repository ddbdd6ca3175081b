package androidx.compose.foundation.gestures;

import com.renvozo.picchi.business.main.lora.LoraCache;

import kotlin.jvm.functions.Function0;

/**
 * For any selector other than 0, each call builds a new LoraCache with argument 0, so nothing is
 * cached between calls.
 */
public final class LoraCacheFactory implements Function0 {
    public final int kind;

    public LoraCacheFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                return new LoraCache();
        }
    }
}
