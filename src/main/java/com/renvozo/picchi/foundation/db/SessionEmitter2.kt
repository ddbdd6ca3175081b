/*
 * Passes the fixed key "session" to the given callback once per call.
 */
package com.renvozo.picchi.foundation.db

class SessionEmitter2 : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("session")
    }
}
