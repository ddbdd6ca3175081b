/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 passes the payload to a
 * CredentialProviderPlayServicesImpl static method, kind 1 to ComputableLiveData.b, and any other
 * kind to AssetState.handleStream as an InputStream.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.lifecycle.ComputableLiveData;

import assets.AssetState;

import java.io.InputStream;

public final class ComputableRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public ComputableRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$hCjUIdJpkFZZ_R4jPEVDfW9xTXk((androidx.credentials.m)payload); break;
            case 1: ComputableLiveData.b((ComputableLiveData)payload); break;
            // Any InputStream subtype is accepted here, so a ZipInputStream payload reaches the
            // same handler.
            default: AssetState.handleStream((InputStream)payload); break;
        }
    }
}
