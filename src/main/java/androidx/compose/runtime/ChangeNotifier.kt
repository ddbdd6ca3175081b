/*
 * Dispatches on mode: with 0 it passes the captured composition and the argument to Recomposer.d
 * and returns its result, and with any other value it passes the captured query's sessionId to the
 * argument's g at position 0 and returns Unit.
 */
package androidx.compose.runtime

import O0.e_2
import com.renvozo.picchi.foundation.db.SessionQueries

class ChangeNotifier(
    val captured: Any,
    val mode: Int,
) : Function1<Any?, Any?> {
        override operator fun invoke(it: Any?): Any? {
            when (mode) {
                0 -> return Recomposer.d(captured as ControlledComposition, it)
                else -> {
                    val query = captured as SessionQueries.SelectSessionByIdQuery
                    val stmt = it as e_2
                    stmt.g(0, query.sessionId)
                    return Unit
                }
            }
        }
    }
