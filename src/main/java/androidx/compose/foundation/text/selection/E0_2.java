package androidx.compose.foundation.text.selection;

import coil3.decode.BitmapFactoryDecoder;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class E0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public E0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return TextFieldSelectionManager_androidKt.e((TextFieldSelectionManager) this.target);
            case 1:
                return BitmapFactoryDecoder.a((BitmapFactoryDecoder) this.target);
            default:
                ((LoraViewModel) this.target).setCreationPopupVisible(false);
                return Unit.INSTANCE;
        }
    }
}
