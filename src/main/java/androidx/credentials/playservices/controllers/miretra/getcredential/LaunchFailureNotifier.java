/*
 * Runnable that reports a GetCredentialUnknownException about the selector UI failing to launch to
 * the stored callback; GetCredentialDispatchAction kind 0 schedules it on an executor.
 */
package androidx.credentials.playservices.controllers.miretra.getcredential;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.GetCredentialUnknownException;

public final class LaunchFailureNotifier implements Runnable {
    public final CredentialManagerCallback callback;

    public LaunchFailureNotifier(CredentialManagerCallback credentialCallback) {
        this.callback = credentialCallback;
    }

    @Override
    public final void run() {
        // Each run builds a fresh exception, so repeated runs send distinct objects with the same
        // message.
        GetCredentialUnknownException getCredentialUnknownException = new GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.");
        callback.onError(getCredentialUnknownException);
    }
}
