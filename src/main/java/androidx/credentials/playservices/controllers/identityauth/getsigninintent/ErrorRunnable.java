/*
 * Runs one of two actions. Kind 0 reports a new GetCredentialUnknownException to the controller's
 * g().a, with a fixed message about needing an Activity-based context. Any other kind passes the
 * target string to the token keeper. The constructor takes the target before the kind, in a
 * different order from the three-argument runnables.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnknownException;

import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;

public final class ErrorRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;

    public ErrorRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                controller.g().a(new GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                break;
            default:
                AccountSdkTokenKeeperUtils.keep((String) this.target);
        }
    }
}
