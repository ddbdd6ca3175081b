/*
 * Passes the table name "message" to the callback it receives, once per call.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit

class MessageTableEmitter : Function1<Any, Unit> {
  override fun invoke(emit: Any) {
    (emit as Function1<Any, Unit>).run {
      invoke("message")
    }
  }
}
