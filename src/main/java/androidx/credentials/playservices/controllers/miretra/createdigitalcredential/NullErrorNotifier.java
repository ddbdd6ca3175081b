/*
 * Runnable that reports a create-credential failure to the controller's callback, replacing a
 * missing exception with a generic unknown-error one so that onError always gets a non-null
 * argument.
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;

public final class NullErrorNotifier implements Runnable {
    public final CreateDigitalCredentialController controller;
    public final CreateCredentialException exception;

    public NullErrorNotifier(CreateDigitalCredentialController createDigitalCredentialController, CreateCredentialException createCredentialException) {
        this.controller = createDigitalCredentialController;
        this.exception = createCredentialException;
    }

    @Override
    public final void run() {
        // The callback is fetched when run executes, not when the notifier is built.
        CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback = controller.e();
        CreateCredentialException createCredentialException = this.exception;
        // Example: when the notifier is built with a null exception, run reports a
        // CreateCredentialUnknownException carrying the configuration-error message below.
        if (createCredentialException == null) {
            createCredentialException = new CreateCredentialUnknownException("Unexpected configuration error");
        }
        callback.onError(createCredentialException);
    }
}
