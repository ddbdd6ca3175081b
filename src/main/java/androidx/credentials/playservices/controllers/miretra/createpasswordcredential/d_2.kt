/*
 * Queues f_2 with tag 0 on controller.f, carrying the exception, which may be null; f_2
 * substitutes an unknown-error exception when it is null.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.exceptions.CreateCredentialException
import kotlin.Unit
import kotlin.jvm.functions.Function0

public class d_2(
    @JvmField public val a: i_2,
    @JvmField public val b: CreateCredentialException?
) : Function0<Any?> {
    public override fun invoke(): Any? {
        val controller = a
        controller.f.execute(f_2(controller, b, 0))
        return Unit
    }
}
