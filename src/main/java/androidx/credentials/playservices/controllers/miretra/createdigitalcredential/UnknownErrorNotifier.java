/*
 * Runnable that reports a fixed unknown-error failure, saying no provider data came back, to the
 * controller's callback; CreateDigitalCredentialAction kind 0 schedules it.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.exceptions.CreateCredentialUnknownException;

public final class UnknownErrorNotifier implements Runnable {
    public final CreateDigitalCredentialController controller;

    public UnknownErrorNotifier(CreateDigitalCredentialController createDigitalCredentialController) {
        this.controller = createDigitalCredentialController;
    }

    @Override
    public final void run() {
        // A new exception is built on every run.
        controller.e().onError(new CreateCredentialUnknownException("No provider data returned."));
    }
}
