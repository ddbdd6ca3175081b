package androidx.compose.foundation.gestures;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The kind selects which callback this instance runs on its target.
public final class ScrollableTargetAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The target must match the type the kind casts to, or invoke throws ClassCastException.
     */
    public ScrollableTargetAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            default:
                // Any kind other than 0 and 1 lands here, so the target must be the view model.
                SolraTroViewModel vm = (SolraTroViewModel) target;
                vm.select(null);
                return Unit.INSTANCE;
        }
    }
}
