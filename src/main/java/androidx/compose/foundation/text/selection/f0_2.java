package androidx.compose.foundation.text.selection;

import coil3.ComponentRegistry;
import coil3.decode.Decoder;

import com.renvozo.picchi.business.useragreement.UserAgreementActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class f0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public f0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SelectionManager_androidKt.i((SelectionManager) this.target);
            case 1:
                return ComponentRegistry.Builder.b((Decoder.Factory) this.target);
            default:
                ((UserAgreementActivity) this.target).finishAffinity();
                return Unit.INSTANCE;
        }
    }
}
