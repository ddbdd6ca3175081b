/*
 * Function0 for the failure path that mirrors k_2. invoke builds a c_2 from the controller and the
 * stored GetCredentialException and submits it through the controller's h().execute. It returns
 * Unit without waiting, so the exception reaches the controller's g() only when the submitted
 * runnable runs.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class m implements Function0 {

    public final CredentialProviderGetSignInIntentController a;
    public final GetCredentialException b;

    public m(CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController, GetCredentialException getCredentialException) {
        this.a = credentialProviderGetSignInIntentController;
        this.b = getCredentialException;
    }

    @Override
    public final Object invoke() {
        CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = this.a;
        GetCredentialException getCredentialException = this.b;
        credentialProviderGetSignInIntentController.h().execute(new c_2(credentialProviderGetSignInIntentController, getCredentialException));
        return Unit.INSTANCE;
    }
}
