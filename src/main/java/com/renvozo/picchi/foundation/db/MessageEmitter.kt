/*
 * Calls the given callback exactly once with the fixed string "message".
 */
package com.renvozo.picchi.foundation.db

internal class MessageEmitter : Function1<Function1<String, Unit>, Unit> {
    override operator fun invoke(emit: Function1<String, Unit>) {
        emit.invoke("message")
    }
}
