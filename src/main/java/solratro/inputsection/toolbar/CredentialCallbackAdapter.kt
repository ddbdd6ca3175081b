package solratro.inputsection.toolbar

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.playservices.controllers.miretra.createpasswordcredential.g_2
import androidx.credentials.playservices.controllers.miretra.createpasswordcredential.h_2
import io.ktor.websocket.ChannelOverflowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.v

/**
 * Single function object whose behaviour is picked by [caseIndex]:
 * - 0: reports the root bounds of the given coordinates to [target]
 * - 1: hands a credential creation error to the controller's executor
 * - otherwise: closes the referenced channel with an overflow error unless it is already closed
 */
class CredentialCallbackAdapter<T>(
    val target: T,
    val caseIndex: Int
) : (Any?) -> Unit {

    /**
     * The casts are unchecked. A mismatched caseIndex, target or argument fails with
     * ClassCastException at the call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Unit = when (caseIndex) {
        0 -> {
            val target = target as (Rect) -> Unit
            target((p1 as LayoutCoordinates).boundsInRoot())
        }
        // The work is handed to the executor instead of running on the calling thread.
        1 -> {
            val selfComposite = target as h_2
            selfComposite.executor.execute(g_2(selfComposite, p1 as CreateCredentialException))
        }
        else -> {
            // Every caseIndex other than 0 and 1 lands here.
            val localRef = target as Ref.ObjectRef<v<Any?>?>
            // A null element throws like an unset lateinit read, so a call before the reference is
            // filled fails instead of being skipped.
            val localData = localRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property channel has not been initialized")
            // q is called only when t() returns false.
            if (!localData.t()) {
                localData.q(ChannelOverflowException("Channel overflowed"))
            }
            Unit
        }
    }
}
