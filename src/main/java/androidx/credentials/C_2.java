package androidx.credentials;

import android.credentials.CredentialOption;

public final class C_2 {

    /**
     * Returns the builder that setIsSystemProviderRequired gives back, so callers can keep
     * chaining calls on it.
     */
    public static CredentialOption.Builder a(CredentialOption.Builder builder) {
        return builder.setIsSystemProviderRequired(true);
    }
}
