/*
 * Holds per-gesture state for back handling: a progressing flag, a buffered channel that suspends
 * on overflow, and a job started in scope at construction from handler, onBack and this instance.
 * a() ends both.
 */
package androidx.activity.compose

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.K0_2
import kotlinx.coroutines.K_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.j_2
import kotlinx.coroutines.g_2

class e_2(
    scope: K_2,
    progressing: Boolean,
    onBack: Function2<kotlinx.coroutines.flow.d_2<androidx.activity.c_2>, Continuation<Unit>, Any?>,
    handler: f_2,
) {
    @JvmField
    var a: Boolean = progressing

    @JvmField
    val b: BufferedChannel<androidx.activity.c_2> = j_2.b(-2, 4, BufferOverflow.SUSPEND)

    /**
     * Declared after b, so the instance handed to the job already has its channel.
     */
    @JvmField
    val c: K0_2 = g_2.c(scope, null, null, `OnBackInstance$job$1`(handler, onBack, this, null), 3)

    fun a() {
        val cancellationException = CancellationException("onBack cancelled")
        b.f(cancellationException)
        c.cancel(null)
    }
}
