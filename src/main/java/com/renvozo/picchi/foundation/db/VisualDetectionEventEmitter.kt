/*
 * Calls the given emit callback once with the key message_visual_detection.
 */
package com.renvozo.picchi.foundation.db

internal class VisualDetectionEventEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("message_visual_detection")
  }
}
