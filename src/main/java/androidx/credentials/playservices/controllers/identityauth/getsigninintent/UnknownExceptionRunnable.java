/*
 * Runnable with two actions that share one Exception field. Kind 0 casts target to the controller
 * and the error to GetCredentialUnknownException, then reports it through g().a. Any other kind
 * treats target as a RefreshTokenCallback and passes the exception unchanged to notifyFailure.
 * Only kind 0 narrows the exception type; other kinds accept any Exception.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnknownException;

import com.renvozo.library.account.util.AccountSdkRefreshTokenUtil;

public final class UnknownExceptionRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;
    public final Exception error;

    public UnknownExceptionRunnable(Object obj, Exception exc, int i) {
        this.kind = i;
        this.target = obj;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                // This cast fails with ClassCastException if a kind-0 instance holds any other
                // exception type.
                GetCredentialUnknownException unknownException = (GetCredentialUnknownException) this.error;
                controller.g().a(unknownException);
                return;
            default:
                AccountSdkRefreshTokenUtil.notifyFailure((AccountSdkRefreshTokenUtil.RefreshTokenCallback) this.target, this.error);
                return;
        }
    }
}
