/*
 * As a Function1, sets the request, socket and connect timeouts on the given HttpTimeoutConfig to
 * 180,000 ms, three minutes each.
 */
package com.renvozo.picchi.foundation.http.new_.function

import io.ktor.client.plugins.HttpTimeoutConfig

class TimeoutConfigThree: Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = 180_000
        config.socketTimeoutMillis = 180_000
        config.connectTimeoutMillis = 180_000
    }
}
