package androidx.compose.foundation.text.input.internal

import http.MessageProperties
import io.ktor.client.content.a_2
import io.ktor.client.statement.d_2
import io.ktor.client.utils.ByteChannelUtilsKt
import kotlin.jvm.functions.Function1

class p_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            else -> {
                val listener = b as a_2
                val response = value as d_2
                // The response's content length and coroutine context are handed over together
                // with the listener.
                ByteChannelUtilsKt.a(response.a(), response.coroutineContext, MessageProperties.contentLength(response), listener)
            }
        }
    }
}
