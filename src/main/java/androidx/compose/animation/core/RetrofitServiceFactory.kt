/*
 * Creates a Retrofit service against the account module's current API host each time it is called.
 * A second helper appends a Long and a character to a string.
 */
package androidx.compose.animation.core

import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.open.MTAccount

internal fun createServiceForCurrentHost(
    tag: String,
    service: RetrofitService,
    serviceClass: Class<*>,
): Any? =
    service.createService(MTAccount.getCurrentApiHost(), serviceClass)

/**
 * appendLongChar("id", 42, ';') returns "id42;".
 */
fun appendLongChar(text: String, value: Long, suffix: Char): String =
    StringBuilder(text)
        .append(value)
        .append(suffix)
        .toString()
