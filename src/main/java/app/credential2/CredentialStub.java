/*
 * Subclasses N_2 with a protected constructor passing null for all three arguments.
 */
package app.credential2;

import androidx.credentials.N_2;

public final class CredentialStub extends N_2 {
	protected CredentialStub() {
		super(null, null, null);
	}
}
