package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.account.activity.login.AccountQrCodeAuthLoginActivity;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.internal.format.parser.h_2;

public final class L0_2 implements Function0 {
    public final int a;
    public final Object b;

    public L0_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 2:
                return AccountQrCodeAuthLoginActivity.provideViewModel((AccountQrCodeAuthLoginActivity) this.b);
            default:
                return "Unexpected end of input: yet to parse " + ((h_2) this.b).b();
        }
    }
}
