package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

import kotlin.jvm.functions.Function0;

public final class h1_2 implements Function0 {
    public final int a;
    public final Object b;

    public h1_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return AccountSdkLoginEmailActivity.provideViewModel((AccountSdkLoginEmailActivity) this.b);
        }
    }
}
