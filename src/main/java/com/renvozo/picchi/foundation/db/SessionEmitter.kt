/*
 * Passes the table name session to the given emit callback and does nothing else.
 */
package com.renvozo.picchi.foundation.db

class SessionEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("session")
    }
}
