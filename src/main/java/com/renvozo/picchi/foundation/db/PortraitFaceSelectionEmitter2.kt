/*
 * Casts its argument to a callback that takes one String, calls it once with a fixed key and
 * returns Unit.
 */
package com.renvozo.picchi.foundation.db

class PortraitFaceSelectionEmitter2 : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val emit = obj as (String) -> Any?
        // Emits the portrait_face_selection key.
        emit.invoke("portrait_face_selection")
        return Unit
    }
}
