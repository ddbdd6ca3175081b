package androidx.compose.foundation.text.selection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class z_2 implements Function0 {
    public final int selector;

    public z_2(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SelectionContainerKt.e();
            default:
                return Unit.INSTANCE;
        }
    }
}
