/*
 * Sends the fixed string "session" once to the string sink it is given.
 */
package com.renvozo.picchi.foundation.db

class SessionFlowEmitter : Function1<(String) -> Unit, Unit> {
    override fun invoke(p1: (String) -> Unit) {
        p1("session")
    }
}
