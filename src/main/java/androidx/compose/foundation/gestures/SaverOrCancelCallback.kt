package androidx.compose.foundation.gestures

import android.os.CancellationSignal
import androidx.compose.runtime.saveable.SaverScope
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

/** Shared implementation of several callbacks, chosen by [variant]. */
class SaverOrCancelCallback(@JvmField val variant: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val i = this.variant
        // Variant 0 forwards to the saver helper; every other variant treats the arguments as a
        // cancellation signal and a callback.
        if (i == 0) {
            return AnchoredDraggableState.Companion.a(obj as SaverScope?, obj2 as AnchoredDraggableState<*>?)
        }
        val obj3 = obj
        val obj4 = obj2
        // Deliver the result only when the request was not cancelled
        if (!CredentialProviderPlayServicesImpl.a_2.a(obj3 as CancellationSignal?)) {
            (obj4 as Function0<*>).invoke()
        }
        // Every non-zero variant returns Unit, whether or not the callback ran.
        return Unit
    }
}
