/*
 * Passes the fixed key message_visual_detection once to the given emit callback.
 */
package com.renvozo.picchi.foundation.db

internal class MessageVisualDetectionEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("message_visual_detection")
  }
}
