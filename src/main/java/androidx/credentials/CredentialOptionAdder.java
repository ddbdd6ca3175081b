/*
 * Static helper that adds one credential option to a GetCredentialRequest builder by calling the
 * builder's addCredentialOption.
 */
package androidx.credentials;

import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;

public final class CredentialOptionAdder {

    public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption credentialOption) {
        builder.addCredentialOption(credentialOption);
    }
}
