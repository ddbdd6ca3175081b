/*
 * Applies the shared Ktor client setup of retries, timeouts and JSON, then adds the header and
 * signature plugins according to which NetworkConfig providers are set.
 */
package com.renvozo.picchi.foundation.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

class HttpClientConfigurer(
    val config: NetworkConfig
): (HttpClientConfig<*>)->Unit{
    override fun invoke(p1: HttpClientConfig<*>) {
        // Retries requests that get a 5xx response and waits longer after each failed attempt.
        p1.install(HttpRequestRetry){
            retryOnServerErrors()
            exponentialDelay()
        }
        p1.install(HttpTimeout){
            // A single 50,000 ms limit applies to the whole request, to socket idle time and to
            // connecting.
            val timeout = 50_000L
            requestTimeoutMillis = timeout
            socketTimeoutMillis = timeout
            connectTimeoutMillis = timeout
        }
        p1.install(ContentNegotiation){
            json()
        }

        config.headersProvider?.let { headersProvider->
            val customizer = HttpHeaderCustomizer(headersProvider)
            p1.install(customizer.create()){ }
        }

        // The signature plugin needs both providers, so it is skipped when either one is null.
        config.sigProvider?.let { sigProvider->
            config.headersProvider?.let { headersProvider->
                val customizer = GuestHTTPSigCustomizer(sigProvider)
                p1.install(customizer.create()){}
            }
        }
    }
}
