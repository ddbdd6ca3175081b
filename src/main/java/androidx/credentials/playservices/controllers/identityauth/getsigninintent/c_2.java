/*
 * Runnable that passes a stored GetCredentialException to the controller's g().a. m builds one and
 * submits it through the controller's h().execute, so the exception is delivered when run is
 * called rather than when the object is built.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialException;

public final class c_2 implements Runnable {

    public final CredentialProviderGetSignInIntentController a;
    public final GetCredentialException b;

    public c_2(CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController, GetCredentialException getCredentialException) {
        this.a = credentialProviderGetSignInIntentController;
        this.b = getCredentialException;
    }

    @Override
    public final void run() {
        CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = this.a;
        GetCredentialException getCredentialException = this.b;
        credentialProviderGetSignInIntentController.g().a(getCredentialException);
    }
}
