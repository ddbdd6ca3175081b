package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.retain.RetainedEffectKt;

import com.renvozo.library.account.activity.login.AccountQrCodeAuthLoginActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.a((TextFieldDecoratorModifierNode) this.b);
            case 1:
                return RetainedEffectKt.b((Function1) this.b);
            case 2:
                return AccountQrCodeAuthLoginActivity.provideViewModel((AccountQrCodeAuthLoginActivity) this.b);
            default:
                return "Unexpected end of input: yet to parse " + ((h_2) this.b).b();
        }
    }
}
