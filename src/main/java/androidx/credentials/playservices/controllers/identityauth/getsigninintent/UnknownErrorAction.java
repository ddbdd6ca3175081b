/*
 * When invoked, gives the controller's h() a kind-0 UnknownExceptionRunnable holding the stored
 * GetCredentialUnknownException. The error reaches g().a only once that runnable is executed.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnknownException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnknownErrorAction implements Function0 {
    public final CredentialProviderGetSignInIntentController controller;
    public final GetCredentialUnknownException error;

    public UnknownErrorAction(CredentialProviderGetSignInIntentController controller, GetCredentialUnknownException error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        CredentialProviderGetSignInIntentController controller = this.controller;
        // Kind is the last constructor argument here; any value other than 0 would send the
        // controller into the token-failure branch and fail its cast.
        controller.h().execute(new UnknownExceptionRunnable(controller, error, 0));
        return Unit.INSTANCE;
    }
}
