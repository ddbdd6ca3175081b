/*
 * Ktor plugin that copies the provider's headers into each request but skips any names the request
 * already has.
 */
package com.renvozo.picchi.foundation.http

import app.eventbus.CommonHeaders
import io.ktor.client.plugins.api.createClientPlugin

class HttpHeaderCustomizer(val headersProvider: CommonHeaders) {
    fun create() = createClientPlugin("HeaderCustomizer") {
        // getHeaders() is read again on every request, so changed values apply to the next call.
        onRequest { request, _ ->
            headersProvider.getHeaders().forEach { (name, value) -> if (!request.headers.contains(name)) request.headers.append(name, value) }
        }
    }
}
