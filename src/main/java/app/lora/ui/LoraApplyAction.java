/*
 * Binds a LoraIndex to a one-argument callback so the pair can be used as a no-argument action:
 * invoking it hands the stored LoraIndex to onApply and returns Unit.
 */
package app.lora.ui;

import com.renvozo.picchi.business.lora.viewmodel.LoraIndex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoraApplyAction implements Function0 {
    public final Function1 onApply;
    public final LoraIndex viewModel;

    public LoraApplyAction(Function1 function1, LoraIndex loraIndex) {
        this.onApply = function1;
        this.viewModel = loraIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onApply.invoke(this.viewModel);
        return Unit.INSTANCE;
    }
}
