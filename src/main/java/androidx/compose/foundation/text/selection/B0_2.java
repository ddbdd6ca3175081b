package androidx.compose.foundation.text.selection;

import app.gallarex.GallaRexTracking;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class B0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public B0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return TextFieldSelectionManager_androidKt.h((TextFieldSelectionManager) this.target);
            default:
                {
                    LoraViewModel viewModel = (LoraViewModel) this.target;
                    GallaRexTracking.trackGallaRexClick(viewModel, "");
                    viewModel.setClaimLoading(false);
                    return Unit.INSTANCE;
                }
        }
    }
}
