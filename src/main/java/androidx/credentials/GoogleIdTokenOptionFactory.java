/*
 * Creates a credential option builder for the Google ID token credential type, passing the
 * caller's request and candidate bundles straight to the constructor.
 */
package androidx.credentials;

import android.credentials.CredentialOption;
import android.os.Bundle;

public final class GoogleIdTokenOptionFactory {

    public static CredentialOption.Builder newGoogleIdTokenOptionBuilder(Bundle requestData, Bundle candidateData) {
        return new CredentialOption.Builder("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", requestData, candidateData);
    }
}
