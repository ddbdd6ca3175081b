package androidx.compose.foundation;

import android.content.Context;

import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;
import com.renvozo.library.appcia.io.IOOfficer;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 reads from the magnifier node. Kind 1 resolves the fragment's view model. Anything else
 * logs a drop sample for the Context.
 */
public final class ContextFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    public final Object target;

    public ContextFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                return AccountAgreeRuleFragment.resolveViewModel((AccountAgreeRuleFragment) this.target);
            default:
                return IOOfficer.logSevereDropSample((Context) this.target);
        }
    }
}
