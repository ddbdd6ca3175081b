/*
 * Reports a stored GetCredentialUnsupportedException to the controller through g().a.
 * GetSignInIntentAction creates it, so the report happens when h()'s execute runs it.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnsupportedException;

public final class UnsupportedExceptionRunnable implements Runnable {
    public final CredentialProviderGetSignInIntentController controller;
    public final GetCredentialUnsupportedException error;

    public UnsupportedExceptionRunnable(CredentialProviderGetSignInIntentController controller, GetCredentialUnsupportedException error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final void run() {
        GetCredentialUnsupportedException error = this.error;
        controller.g().a(error);
    }
}
