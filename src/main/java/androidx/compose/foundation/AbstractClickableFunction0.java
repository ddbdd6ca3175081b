package androidx.compose.foundation;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 runs the clickable node's handler. Any other kind starts the email login on the captured
 * activity.
 */
public final class AbstractClickableFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    public final Object target;

    public AbstractClickableFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                return AccountSdkLoginEmailActivity.performEmailLogin((AccountSdkLoginEmailActivity) this.target);
        }
    }
}
