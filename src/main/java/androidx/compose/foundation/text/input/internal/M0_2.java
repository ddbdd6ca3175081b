package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.retain.RetainedEffectKt;

import com.renvozo.library.account.activity.login.AccountQrCodeAuthLoginActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class M0_2 implements Function0 {
    public final int a;
    public final Object b;

    public M0_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.p((TextFieldDecoratorModifierNode) this.b);
            case 1:
                return RetainedEffectKt.d((Function1) this.b);
            default:
                return AccountQrCodeAuthLoginActivity.provideBinding((AccountQrCodeAuthLoginActivity) this.b);
        }
    }
}
