package androidx.compose.foundation.text.selection;

import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;

import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class y0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public y0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return TextFieldSelectionManagerKt.e((TextFieldSelectionManager) this.target);
            case 1:
                return PullToRefreshKt.c((FloatProducer) this.target);
            case 2:
                return AccountSdkLoginPhoneActivity.runStartLogin((AccountSdkLoginPhoneActivity) this.target);
            default:
                ((LoraViewModel) this.target).onActionClick();
                return Unit.INSTANCE;
        }
    }
}
