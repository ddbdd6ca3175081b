/*
 * Performs one of two actions on an untyped argument, chosen by kind: kind 0 passes the string
 * projectv2 to an emitter function, and any other kind sets all three Ktor timeouts to 180,000
 * milliseconds.
 */
package com.renvozo.picchi.foundation.db

import io.ktor.client.plugins.HttpTimeoutConfig

class ProjectEmitterOrTimeout(
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val emit = p1 as (String) -> Unit
        emit("projectv2")
      }
      else -> {
        val timeout = p1 as HttpTimeoutConfig
        timeout.requestTimeoutMillis = 180_000L
        timeout.connectTimeoutMillis = 180_000L
        timeout.socketTimeoutMillis = 180_000L
      }
    }
  }
}
