/*
 * Marks a credential option builder as requiring a system provider and returns the setter's result
 * so calls can be chained.
 */
package androidx.credentials;

import android.credentials.CredentialOption;

public final class SystemProviderRequirement {

    public static CredentialOption.Builder requireSystemProvider(CredentialOption.Builder builder) {
        return builder.setIsSystemProviderRequired(true);
    }
}
