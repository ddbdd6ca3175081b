package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * a is fixed at construction and picks the branch; b's type must match that branch's cast.
 */
public final class i1_2 implements Function0 {
    public final int a;
    public final Object b;

    public i1_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode;
        BaseBindingAccountLoginFragment baseBindingAccountLoginFragment;
        // a selects which wrapped call runs
        switch (this.a) {
            case 0:
                textFieldDecoratorModifierNode = (TextFieldDecoratorModifierNode) this.b;
                return TextFieldDecoratorModifierNode.k(textFieldDecoratorModifierNode);
            case 1:
                baseBindingAccountLoginFragment = (BaseBindingAccountLoginFragment) this.b;
                return BaseBindingAccountLoginFragment.createAccessPage(baseBindingAccountLoginFragment);
            // Any a other than 0 or 1 runs the wrapped Function0, drops its result and returns
            // Unit.
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}
