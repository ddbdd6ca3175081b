/*
 * Function0 that, when invoked, wraps a create-credential response in a ResultNotifier and hands
 * it to execute on the controller's f() result, so the response reaches the callback through that
 * object rather than directly.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.CreateCredentialResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultDispatchAction implements Function0 {
    public final CreateDigitalCredentialController controller;
    public final CreateCredentialResponse response;

    public ResultDispatchAction(CreateDigitalCredentialController createDigitalCredentialController, CreateCredentialResponse createCredentialResponse) {
        this.controller = createDigitalCredentialController;
        this.response = createCredentialResponse;
    }

    @Override
    public final Object invoke() {
        CreateDigitalCredentialController createDigitalCredentialController = this.controller;
        // Returns Unit as soon as execute returns, whether or not the ResultNotifier has run by
        // then.
        createDigitalCredentialController.f().execute(new ResultNotifier(createDigitalCredentialController, response));
        return Unit.INSTANCE;
    }
}
