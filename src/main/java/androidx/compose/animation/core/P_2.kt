/*
 * Five lambdas chosen by a. Indices 0 to 2 forward to VectorConvertersKt.f, TextFieldKeyInput.i
 * and a no-exit-transition branch. Index 3 makes three calls on an O0.e_2 argument. Index 4 or
 * above fills in a retry config.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import io.ktor.client.plugins.E_2
import io.ktor.client.plugins.HttpRequestRetryConfig

class P_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.f(value as AnimationVector1D)

        1 -> TextFieldKeyInput.i(value as TextFieldPreparedSelection)

        2 -> {
            value as AnimatedContentTransitionScope<*>
            ExitTransition.Companion.None
        }

        3 -> {
            // This is a Long, so both a calls receive 0L rather than Int 0.
            val zero = 0L
            val statement = value as O0.e_2
            statement.a(0, zero)
            statement.a(1, zero)
            statement.g(2, null)
            Unit
        }

        else -> {
            val config = value as HttpRequestRetryConfig
            val retryBlock = io.ktor.client.plugins.C_2()
            config.f = 3
            config.a = retryBlock
            val exceptionBlock = io.ktor.client.plugins.A_2(true)
            config.f = 3
            config.b = exceptionBlock
            // Built after f, a and b are assigned; E_2 receives the same config object.
            val delayBlock = io.ktor.client.plugins.D_2(E_2(config))
            config.c = delayBlock
            Unit
        }
    }
}
