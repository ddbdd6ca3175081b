/*
 * A request hook that calls outer's headersProvider once per request and copies each header pair
 * onto the request through request.c.d, skipping pairs whose value is empty.
 */
package com.renvozo.picchi.foundation.http

import io.ktor.client.plugins.api.h_2
import rb.d_2

internal class HttpHeaderCustomizerCreate11(private val outer: HttpHeaderCustomizer) :
    suspend (h_2, d_2, Any) -> Unit {

    override suspend fun invoke(
        context: h_2,
        request: d_2,
        content: Any
    ) {
        outer.headersProvider.headers().forEach { (key, value) ->
            if (value.isNotEmpty()) {
                request.c.d(key, value)
            }
        }
    }

}
