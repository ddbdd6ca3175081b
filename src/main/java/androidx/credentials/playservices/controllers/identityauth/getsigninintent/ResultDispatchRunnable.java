/*
 * Runnable with three actions picked by kind. Kind 0 passes an M_2 value to the controller's
 * g().onResult, delivering a result rather than an exception as the sibling runnables do through
 * g().a. Kind 1 refreshes a token from a login bean with a callback, and any other kind binds a
 * RecyclerView to a payment dialog controller.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.M_2;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdkRefreshTokenUtil;
import com.renvozo.library.mtsubxml.ui.PaymentDialogController;

public final class ResultDispatchRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultDispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                M_2 response = (M_2) this.argument;
                // ResultSignInAction creates this kind-0 instance, so this is where its stored
                // response is finally delivered.
                controller.g().onResult(response);
                return;
            case 1:
                AccountSdkRefreshTokenUtil.refreshToken((AccountSdkLoginConnectBean) this.target, (AccountSdkRefreshTokenUtil.RefreshTokenCallback) this.argument);
                return;
            default:
                PaymentDialogController.bindRecyclerView((PaymentDialogController) this.target, (RecyclerView) this.argument);
                return;
        }
    }
}
