package androidx.compose.foundation.text.input.internal

import android.os.Bundle
import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter

// Several lambdas merged into one class; kind selects the body, target is the captured value.
class PainterStoreOrMissingKeyCheck(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // The else case covers every kind other than 0 and 1.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // Only a successful load is handled here. Any other painter state fails the cast with
            // ClassCastException.
            1 -> {
                (target as MutableState<Any?>).value = (value as AsyncImagePainter.State.Success).painter
                Unit
            }
            // True when the argument is missing from the bundle
            else -> !(target as Bundle).containsKey(value as String)
        }
    }
}
