/*
 * Calls onResult on the controller's e with the CreateCredentialResponse; c_2 queues this runnable
 * on controller.f.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.CreateCredentialResponse

public class e_2(
    @JvmField public val a: i_2,
    @JvmField public val b: CreateCredentialResponse
) : Runnable {
    public override fun run() {
        a.e.onResult(b)
    }
}
