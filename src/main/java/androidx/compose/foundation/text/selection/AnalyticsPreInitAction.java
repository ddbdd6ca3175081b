package androidx.compose.foundation.text.selection;

import com.renvozo.library.analytics.TeemoIrregularUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnalyticsPreInitAction implements Function0 {
    public final int selector;

    public AnalyticsPreInitAction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (text-selection-colors and coil disk lambdas) were library code that the
        // shrinker merged into this class; the libraries run their own.
        switch (this.selector) {
            default:
                TeemoIrregularUtils.INSTANCE.preInit();
                return Unit.INSTANCE;
        }
    }
}
