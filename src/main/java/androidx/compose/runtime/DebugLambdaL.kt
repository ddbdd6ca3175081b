/*
 * With mode 0 it returns the reference's anchor index in the captured state's slot table, which
 * MovableContentState uses as its sort key; otherwise it passes the captured string to g at
 * position 0.
 */
package androidx.compose.runtime

import O0.e_2

class DebugLambdaL(
    val captured: Any,
    val mode: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> return MovableContentState.anchorIndexOf(captured as MovableContentState, input as MovableContentStateReference)
            else -> {
                val value = captured as String
                val stmt = input as e_2
                stmt.g(0, value)
                return Unit
            }
        }
    }
}
