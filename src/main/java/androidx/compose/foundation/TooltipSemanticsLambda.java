package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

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
        switch (this.kind) {
            case 0:
                return BasicTooltipKt.e((String) this.target, (SemanticsPropertyReceiver) argument);
            default:
                return AccountSdkVerifyEmailActivity.onCountdownTick((AccountSdkVerifyEmailActivity) this.target, (Long) argument);
        }
    }
}
