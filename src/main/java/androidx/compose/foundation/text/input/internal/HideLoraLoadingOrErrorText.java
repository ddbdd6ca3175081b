package androidx.compose.foundation.text.input.internal;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideLoraLoadingOrErrorText implements Function0 {
    public final int kind;
    public final Object target;

    public HideLoraLoadingOrErrorText(Object target, int selector) {
        this.kind = selector;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0 and 1 (text-field and GIF-decoder lambdas) were library code that the shrinker
        // merged into this class; the libraries run their own. Selector 2 called a crash-adapter
        // member that exists nowhere in the tree, and no code builds this class with it.
        switch (this.kind) {
            case 3:
                LoraViewModel loraViewModel = (LoraViewModel) this.target;
                loraViewModel.setLoadingVisible(false);
                return Unit.INSTANCE;
            default:
                return "consumeMessage error:" + this.target;
        }
    }
}
