/*
 * Runnable that delivers one stored CreateCredentialException to onError of the controller's e()
 * callback, at whatever time and on whatever thread run is called.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.exceptions.CreateCredentialException;

public final class ExceptionNotifier implements Runnable {
    public final CreateDigitalCredentialController controller;
    public final CreateCredentialException exception;

    public ExceptionNotifier(CreateDigitalCredentialController createDigitalCredentialController, CreateCredentialException createCredentialException) {
        this.controller = createDigitalCredentialController;
        this.exception = createCredentialException;
    }

    @Override
    public final void run() {
        // The exception is passed on as it is, with no null check, unlike in NullErrorNotifier.
        CreateCredentialException createCredentialException = this.exception;
        controller.e().onError(createCredentialException);
    }
}
