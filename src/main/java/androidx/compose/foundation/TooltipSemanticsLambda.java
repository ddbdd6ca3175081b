package androidx.compose.foundation;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;

import kotlin.jvm.functions.Function1;

public final class TooltipSemanticsLambda implements Function1 {
    public final int kind;
    public final Object target;

    public TooltipSemanticsLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Kind 0 expects a String target. Any other kind expects the activity as target and a Long
        // argument.
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                return AccountSdkVerifyEmailActivity.onCountdownTick((AccountSdkVerifyEmailActivity) this.target, (Long) argument);
        }
    }
}
