/*
 * Invokes the given callback exactly once with the table name "project".
 */
package com.renvozo.picchi.foundation.db

// --- ProjectQueries ---

class ProjectQueryEmitter : Function1<Function1<String, Unit>, Unit> {
    override operator fun invoke(emit: Function1<String, Unit>) {
        emit("project")
    }
}
