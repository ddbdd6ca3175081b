/*
 * Invokes the given Function0 only when CredentialProviderPlayServicesImpl.a_2.a returns false for
 * the CancellationSignal, which may be null, and returns Unit either way.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

public class a_2 : Function2<Any?, Any?, Any?> {
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be a CancellationSignal or null and the second must be a
        // Function0, otherwise the casts throw.
        val signal = p1 as CancellationSignal?
        val function = p2 as Function0<*>
        if (!CredentialProviderPlayServicesImpl.a_2.a(signal)) {
            function.invoke()
        }
        return Unit
    }
}
