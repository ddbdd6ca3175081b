package androidx.compose.foundation.text.input.internal;

import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.State;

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
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.o((TextFieldDecoratorModifierNode) this.b);
            case 1:
                return NavigationItemKt.k((State) this.b);
            default:
                return AccountSdkLoginEmailActivity.provideViewModel((AccountSdkLoginEmailActivity) this.b);
        }
    }
}
