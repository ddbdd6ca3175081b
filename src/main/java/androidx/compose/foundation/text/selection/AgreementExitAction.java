package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.useragreement.UserAgreementActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreementExitAction implements Function0 {
    public final int selector;
    public final Object target;

    public AgreementExitAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 (a SelectionManager lambda) and 1 (a coil3 ComponentRegistry lambda) were
        // library lambdas that the shrinker merged into this class; those libraries run their own.
        // The app builds selector 2 only.
        switch (this.selector) {
            default:
                ((UserAgreementActivity) this.target).finishAffinity();
                return Unit.INSTANCE;
        }
    }
}
