package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntResultOrRemoveLoraAction implements Function0 {
    public final int selector;
    public final Object target;

    public IntResultOrRemoveLoraAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            case 1:
                return ((Number) ((Function0) this.target).invoke()).intValue();
            default:
                ((LoraViewModel) this.target).confirmRemoveCreatedLora();
                return Unit.INSTANCE;
        }
    }
}
