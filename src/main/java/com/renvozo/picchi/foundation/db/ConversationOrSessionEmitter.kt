/*
 * Calls the given callback with "conversation" when kind is 0 and with "session" for every other
 * value.
 */
package com.renvozo.picchi.foundation.db

class ConversationOrSessionEmitter(
  val kind: Int,
) : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    when (kind) {
      0 -> {
        emit.invoke("conversation")
      }
      else -> {
        emit.invoke("session")
      }
    }
  }
}
