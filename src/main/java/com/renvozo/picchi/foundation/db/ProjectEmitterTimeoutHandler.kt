/*
 * Acts on an untyped argument by kind: kind 0 emits projectv2 to a string callback, and kind 1
 * sets the request, connect and socket timeouts to three minutes.
 */
package com.renvozo.picchi.foundation.db

import io.ktor.client.plugins.HttpTimeoutConfig

class ProjectEmitterTimeoutHandler(
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val emit = p1 as (String) -> Unit
        emit("projectv2")
      }
      1 -> {
        val timeout = p1 as HttpTimeoutConfig
        timeout.requestTimeoutMillis = 180_000L
        timeout.connectTimeoutMillis = 180_000L
        timeout.socketTimeoutMillis = 180_000L
      }
      else -> {
        // Any other kind expects a Throwable argument; a value of another type makes this cast
        // throw.
        val e = p1 as Throwable
      }
    }
  }
}
