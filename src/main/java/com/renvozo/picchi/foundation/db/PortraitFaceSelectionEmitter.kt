/*
 * Passes the fixed name "portrait_face_selection" to the given callback once per call.
 */
package com.renvozo.picchi.foundation.db

class PortraitFaceSelectionEmitter : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit) {
    emit("portrait_face_selection")
  }
}
