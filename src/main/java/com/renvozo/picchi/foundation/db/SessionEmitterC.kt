/*
 * Invokes the supplied callback exactly once, passing "session".
 */
package com.renvozo.picchi.foundation.db

class SessionEmitterC : Function1<(String) -> Unit, Unit> {
    public override operator fun invoke(emit: (String) -> Unit) {
        emit("session")
    }
}
