package com.renvozo.picchi.foundation.db

// kind 0 binds a single string; any other kind runs the wrapped function
internal class ExecuteOrInvoke(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        // The target's type must match kind, or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val value = target as String
                val statement = p1 as O0.e_2
                statement.g(0, value)
                return Unit
            }
            else -> {
                val operation = target as Function0<Any>
                // Returns whatever the wrapped function returns, unlike the Unit of kind 0.
                return operation()
            }
        }
    }
}
