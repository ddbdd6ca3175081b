/*
 * Runnable that passes one stored CreateCredentialResponse to onResult of the controller's e()
 * callback; ResultDispatchAction schedules it.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.CreateCredentialResponse;

public final class ResultNotifier implements Runnable {
    public final CreateDigitalCredentialController controller;
    public final CreateCredentialResponse response;

    public ResultNotifier(CreateDigitalCredentialController createDigitalCredentialController, CreateCredentialResponse createCredentialResponse) {
        this.controller = createDigitalCredentialController;
        this.response = createCredentialResponse;
    }

    @Override
    public final void run() {
        // The response is forwarded unchanged and unchecked, so a null response would reach
        // onResult as null.
        CreateCredentialResponse createCredentialResponse = this.response;
        controller.e().onResult(createCredentialResponse);
    }
}
