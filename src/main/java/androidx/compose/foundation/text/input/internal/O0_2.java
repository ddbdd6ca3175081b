package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class O0_2 implements Function0 {
    public final int a;
    public final Object b;

    public O0_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.m((TextFieldDecoratorModifierNode) this.b);
            case 1:
                return AccountSdkLoginActivity.provideViewModel((AccountSdkLoginActivity) this.b);
            default:
                ((Function1) this.b).invoke(SidebarLoginTrigger.TOP);
                return Unit.INSTANCE;
        }
    }
}
