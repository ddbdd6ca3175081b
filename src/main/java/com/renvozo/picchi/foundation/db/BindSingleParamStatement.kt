package com.renvozo.picchi.foundation.db

class BindSingleParamStatement(
    val value: Any,
    val kind: Int,
) : Function1<O0.e_2, Unit> {
    /**
     * Any non-zero kind needs a SelectSessionByIdQuery value, or the cast throws.
     */
    override fun invoke(it: O0.e_2) {
        // Kind 0 binds the value itself; any other kind binds the id of a session query.
        when (kind) {
            0 -> it.g(0, value as String?)
            else -> it.g(0, (value as SessionQueries.SelectSessionByIdQuery).session_id)
        }
    }
}
