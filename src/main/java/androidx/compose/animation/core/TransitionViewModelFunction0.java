/*
 * Puts two no-argument actions behind one Function0. Kind 0 returns Transition.d's result for the
 * stored transition; any other kind refreshes a view model's header state and returns Unit.
 */
package androidx.compose.animation.core;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TransitionViewModelFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * A Transition for kind 0 and the view model otherwise; a mismatch throws ClassCastException
     * in invoke().
     */
    public final Object target;

    public TransitionViewModelFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Transition.d((Transition) this.target);
            default:
                ((SolraTroViewModel) this.target).refreshHeaderState();
                return Unit.INSTANCE;
        }
    }
}
