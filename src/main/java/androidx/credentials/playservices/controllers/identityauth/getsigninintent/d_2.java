/*
 * Success-path counterpart of c_2: run passes the stored M_2 response to onResult on the
 * controller's g(). k_2 creates it and submits it through the controller's h().execute.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.M_2;

public final class d_2 implements Runnable {

    public final CredentialProviderGetSignInIntentController a;
    public final M_2 b;

    public d_2(CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController, M_2 response) {
        this.a = credentialProviderGetSignInIntentController;
        this.b = response;
    }

    @Override
    public final void run() {
        CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = this.a;
        M_2 response = this.b;
        credentialProviderGetSignInIntentController.g().onResult(response);
    }
}
