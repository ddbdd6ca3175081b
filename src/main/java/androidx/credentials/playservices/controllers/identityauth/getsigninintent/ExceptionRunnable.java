/*
 * Delivers a stored GetCredentialException to the controller through g().a when run. It does the
 * same job as kind 0 of CallbackRunnable, but with typed fields and no switch.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialException;

public final class ExceptionRunnable implements Runnable {
    public final CredentialProviderGetSignInIntentController controller;
    public final GetCredentialException error;

    public ExceptionRunnable(CredentialProviderGetSignInIntentController controller, GetCredentialException error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final void run() {
        GetCredentialException error = this.error;
        controller.g().a(error);
    }
}
