package androidx.compose.foundation.text.selection;

import app.gallarex.GallaRexTrackingKt;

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
        // Selector 0 (a text-field selection lambda) was library code that the shrinker merged into
        // this class; the library runs its own.
        switch (this.selector) {
            default:
                {
                    LoraViewModel viewModel = (LoraViewModel) this.target;
                    GallaRexTrackingKt.trackGallaRexClick(viewModel, "");
                    viewModel.setClaimLoading(false);
                    return Unit.INSTANCE;
                }
        }
    }
}
