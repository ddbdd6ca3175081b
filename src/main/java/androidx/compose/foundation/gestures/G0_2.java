package androidx.compose.foundation.gestures;

import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment;

import kotlin.jvm.functions.Function0;

/**
 * Each branch casts the single captured value to a different owner type. The selector and the
 * value must therefore be supplied as a matching pair, or invoke throws.
 */
public final class G0_2 implements Function0 {
    public final int a;
    public final Object b;

    public G0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return BaseBindingAccountLoginFragment.createAccountSdkRuleViewModel((BaseBindingAccountLoginFragment) this.b);
        }
    }
}
