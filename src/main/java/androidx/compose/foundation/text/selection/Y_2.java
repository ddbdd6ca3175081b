/*
 * No-argument callback whose behaviour and expected target type depend on the selector: 2 asks
 * AccountQrCodeAuthLoginActivity for its rule view model, and any other value writes to a
 * SolraTroViewModel's fastPathFlow.
 */
package androidx.compose.foundation.text.selection;

import com.renvozo.library.account.activity.login.AccountQrCodeAuthLoginActivity;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class Y_2 implements Function0 {
    public final int selector;
    public final Object target;

    public Y_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            case 2:
                // Returns the provided view model rather than Unit, so callers of this selector
                // get an object back.
                return AccountQrCodeAuthLoginActivity.provideAccountSdkRuleViewModel((AccountQrCodeAuthLoginActivity) this.target);
            default:
                {
                    StateFlowImpl stateFlowImpl = ((SolraTroViewModel) this.target).fastPathFlow;
                    Boolean bool = Boolean.FALSE;
                    // Every selector except 2 ends here, so the target must be a SolraTroViewModel
                    // or the cast throws ClassCastException.
                    stateFlowImpl.l(null, bool);
                    return Unit.INSTANCE;
                }
        }
    }
}
