/*
 * Defers work through a branch chosen by the tag a. Tag 0 queues b_2(0, controller, ref) on the
 * controller's h().execute, and b_2 later reads the ref and reports the error it holds. Any other
 * tag calls the Function1 in b with the value of the EventPayload in c.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import events.EventPayload
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

public class p_2(
    @JvmField public val a: Int,
    @JvmField public val b: Any?,
    @JvmField public val c: Any?
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any? {
        when (a) {
            0 -> {
                val controller = b as CredentialProviderGetSignInIntentController
                val result = c as Ref.ObjectRef<*>
                controller.h().execute(b_2(0, controller, result))
            }
            else -> {
                (b as Function1<Any?, Any?>).invoke((c as EventPayload).value)
            }
        }
        return Unit
    }
}
