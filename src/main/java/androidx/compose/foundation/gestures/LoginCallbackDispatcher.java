package androidx.compose.foundation.gestures;

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.BaseToken;

import kotlin.jvm.functions.Function1;

// The kind selects which callback this instance runs on its target.
public final class LoginCallbackDispatcher implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The argument's type depends on kind: a Function1 for kind 0, a MobileOperator otherwise.
     */
    public LoginCallbackDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            default:
                // Every nonzero kind routes here, expecting a BaseToken value and a login activity
                // target.
                return AccountSdkLoginActivity.onQuickLoginToken((AccountSdkLoginActivity) target, (MobileOperator) argument, (BaseToken) value);
        }
    }
}
