/*
 * Calls onError on the controller's e with the given CreateCredentialException when run.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.exceptions.CreateCredentialException

public class h_2(
    @JvmField public val a: i_2,
    @JvmField public val b: CreateCredentialException
) : Runnable {
    public override fun run() {
        a.e.onError(b)
    }
}
