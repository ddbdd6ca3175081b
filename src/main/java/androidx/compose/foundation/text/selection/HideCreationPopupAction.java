package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideCreationPopupAction implements Function0 {
    public final int selector;
    public final Object target;

    public HideCreationPopupAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            default:
                ((LoraViewModel) this.target).setCreationPopupVisible(false);
                return Unit.INSTANCE;
        }
    }
}
