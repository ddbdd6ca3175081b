package androidx.compose.foundation.text.selection;

import androidx.compose.material3.SheetState;
import androidx.compose.ui.unit.Density;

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
        switch (this.selector) {
            case 0:
                return SelectionManagerKt.a((SelectionManager) this.target);
            case 1:
                return SheetState.f((Density) this.target);
            case 2:
                return AccountQrCodeAuthLoginActivity.provideAccountSdkRuleViewModel((AccountQrCodeAuthLoginActivity) this.target);
            default:
                {
                    StateFlowImpl stateFlowImpl = ((SolraTroViewModel) this.target).fastPathFlow;
                    Boolean bool = Boolean.FALSE;
                    stateFlowImpl.l(null, bool);
                    return Unit.INSTANCE;
                }
        }
    }
}
