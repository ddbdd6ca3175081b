/*
 * Function0 with two actions. Kind 0 gives the controller's h() an UnsupportedExceptionRunnable,
 * so the unsupported-credential error reaches g().a only when that runnable executes. Any other
 * kind reads the current BannerState from the view model's notifyStateFlow. If the active event is
 * BannerVisible it hides the banner, then it runs the callback.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnsupportedException;

import com.renvozo.picchi.business.home.viewmodel.BannerEvent;
import com.renvozo.picchi.business.home.viewmodel.BannerState;
import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GetSignInIntentAction implements Function0 {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public GetSignInIntentAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                GetCredentialUnsupportedException exception = (GetCredentialUnsupportedException) this.argument;
                controller.h().execute(new UnsupportedExceptionRunnable(controller, exception));
                return Unit.INSTANCE;
            default:
                NotifyBannerViewModel vm = (NotifyBannerViewModel) this.target;
                Function0<Unit> callback = (Function0<Unit>) this.argument;
                BannerState state = (BannerState) vm.notifyStateFlow.getValue();
                // The hide call is skipped for any event other than BannerVisible, but the
                // callback below runs either way.
                if (state.active.event instanceof BannerEvent.BannerVisible) {
                    NotifyBannerViewModel.hideNotify$default(vm, true, 4);
                }
                // The callback runs after the hide call, so it sees the state as it stands after
                // hiding.
                callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
