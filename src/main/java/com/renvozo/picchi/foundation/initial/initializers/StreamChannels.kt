/*
 * Wraps a blocking InputStream as a Ktor ByteReadChannel, with the blocking reads done on
 * Dispatchers.IO.
 */
package com.renvozo.picchi.foundation.initial.initializers

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import java.io.InputStream
import kotlinx.coroutines.Dispatchers

fun toByteReadChannel(stream: InputStream): ByteReadChannel {
    return stream.toByteReadChannel(Dispatchers.IO)
}
