/*
 * Five lambdas chosen by a. Index 0 passes a DpOffset to VectorConvertersKt.g, and index 1 fills a
 * float keyframes spec. Index 2 passes "projectv2" to a callback, and index 3 or above sets flags
 * on an ac.d_2 builder.
 */
package androidx.compose.animation.core

import androidx.compose.ui.unit.DpOffset

class S_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.g(value as DpOffset)

        1 -> (value as KeyframesSpec.KeyframesSpecConfig<Float>).run {
            durationMillis = 2000
            // Both keyframes are 1.5, so the value holds at 1.5 from 1500 ms to the 2000 ms end.
            1.5f at 1500
            1.5f at 2000
            Unit
        }

        2 -> {
            (value as (String?) -> Unit).invoke("projectv2")
            Unit
        }

        3 -> {
            val builder = value as ac.d_2
            builder.a = true
            builder.d = true
            builder.k = true
            builder.l = true
            builder.e = true
            builder.b = false
            builder.c = true
            Unit
        }

        else -> {
            val builder = value as ac.d_2
            builder.a = true
            builder.d = true
            builder.k = true
            builder.l = true
            // Unlike index 3, this branch sets e false and leaves b and c as they were.
            builder.e = false
            Unit
        }
    }
}
