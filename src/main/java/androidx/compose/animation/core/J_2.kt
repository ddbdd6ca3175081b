/*
 * Two lambdas chosen by a. Index 0 forwards to TransitionKt.g. Any other index reads from the
 * channel in c into the buffer argument and stores the byte count in the IntRef b, which is -1 at
 * end of stream.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffectScope
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import kotlin.jvm.internal.Ref

class J_2(
    @JvmField val a: Int,
    @JvmField val b: Any,
    @JvmField val c: Any,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> TransitionKt.g(
            this.b as Transition<Enum<*>>,
            this.c as Transition<Enum<*>>.TransitionAnimationState<Any?, AnimationVector>,
            value as DisposableEffectScope,
        )

        else -> {
            (this.b as Ref.IntRef).element = (this.c as ReadableByteChannel).read(value as ByteBuffer)
            Unit
        }
    }
}
