/*
 * Defers delivery of an M_2 response. Invoking it hands the controller's h() a kind-0
 * ResultDispatchRunnable, which passes the response to g().onResult when it runs.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.M_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultSignInAction implements Function0 {
    public final CredentialProviderGetSignInIntentController controller;
    public final M_2 response;

    public ResultSignInAction(CredentialProviderGetSignInIntentController controller, M_2 response) {
        this.controller = controller;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        CredentialProviderGetSignInIntentController controller = this.controller;
        controller.h().execute(new ResultDispatchRunnable(0, controller, response));
        return Unit.INSTANCE;
    }
}
