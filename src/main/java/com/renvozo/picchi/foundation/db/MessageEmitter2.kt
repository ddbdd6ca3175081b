/*
 * Calls the given emit callback once with the key "message".
 */
package com.renvozo.picchi.foundation.db

class MessageEmitter2 : Function1<(String) -> Unit, Unit> {

    override fun invoke(emit: (String) -> Unit) {
        emit("message")
    }
}
