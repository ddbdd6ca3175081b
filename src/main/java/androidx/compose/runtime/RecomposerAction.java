/*
 * A no-argument callback with three kinds. Kind 0 returns Recomposer.f of a Recomposer, and kind 1
 * returns AccountPlatformExpandableFragment.resolveRuleViewModel of that fragment. Any other kind
 * runs the receiver as a Function0.
 */
package androidx.compose.runtime;

import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecomposerAction implements Function0 {
    public final int kind;
    public final Object receiver;

    public RecomposerAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.f((Recomposer) this.receiver);
            case 1:
                return AccountPlatformExpandableFragment.resolveRuleViewModel((AccountPlatformExpandableFragment) this.receiver);
            default:
            {
                ((Function0) this.receiver).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
