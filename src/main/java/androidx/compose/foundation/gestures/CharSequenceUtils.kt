@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.gestures

import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure

/**
 * The index must lie within the sequence, or the char access throws.
 */
fun CharSequence.mapCharAt(i: Int, function: (Char) -> Any?): Any? = function(this[i])

/**
 * Rethrows if the receiver is a failed result, then returns an empty [Ref.ObjectRef].
 */
fun <T> Any?.createRef(): Ref.ObjectRef<T?> { this.throwOnFailure(); return Ref.ObjectRef() }
