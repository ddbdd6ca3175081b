package androidx.compose.foundation.text.selection;

import coil3.disk.UtilsKt;

import com.renvozo.library.analytics.TeemoIrregularUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class L0_2 implements Function0 {
    public final int selector;

    public L0_2(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return TextSelectionColorsKt.a();
            case 1:
                return UtilsKt.a();
            default:
                TeemoIrregularUtils.INSTANCE.preInit();
                return Unit.INSTANCE;
        }
    }
}
