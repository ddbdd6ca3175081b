/*
 * Function0 that defers a successful response. invoke wraps the controller and the stored M_2 in a
 * d_2, submits it through the controller's h().execute and returns Unit at once. onResult
 * therefore runs when that runnable is executed, not during invoke.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.M_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0 {

    public final CredentialProviderGetSignInIntentController a;
    public final M_2 b;

    public k_2(CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController, M_2 response) {
        this.a = credentialProviderGetSignInIntentController;
        this.b = response;
    }

    @Override
    public final Object invoke() {
        CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = this.a;
        M_2 response = this.b;
        credentialProviderGetSignInIntentController.h().execute(new d_2(credentialProviderGetSignInIntentController, response));
        return Unit.INSTANCE;
    }
}
