/*
 * Function0 that dispatches on its kind and uses b as the receiver. Kind 0 passes b as a
 * Transition to Transition.d. Any other kind reads homeView from a RetentionPopupDialogFragment
 * and runs it.
 */
package androidx.compose.animation.core;

import com.renvozo.picchi.business.home.views.SwitchActionRunner;
import com.renvozo.picchi.business.subscription.RetentionPopupDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class G_2 implements Function0 {
    public final int a;
    public final Object b;

    public G_2(Object receiver, int kind) {
        this.a = kind;
        this.b = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Transition.d((Transition) this.b);
            default:
                SwitchActionRunner switchActionRunner = ((RetentionPopupDialogFragment) this.b).homeView;
                // When homeView is unset, nothing runs, but Unit is still returned.
                if (switchActionRunner != null) {
                    switchActionRunner.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
