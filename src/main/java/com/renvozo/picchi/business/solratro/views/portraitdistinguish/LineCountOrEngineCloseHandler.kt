/*
 * A single callback that does one of two jobs, chosen by switchIndex. With 0, the callback stores
 * a TextLayoutResult's line count into the captured MutableIntState. With any other value, the
 * captured HttpClientEngine is closed when the argument is null, or cancelled with the given
 * Throwable as cause.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextLayoutResult
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.b_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel

class LineCountOrEngineCloseHandler(
    val captured: Any,
    val switchIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(
        layoutResult: Any?,
    ) {
        // The casts below are unchecked, so a captured value or argument of the wrong type for the
        // chosen branch throws ClassCastException.
        when (switchIndex) {
            0 -> {
                val mutableState = captured as MutableIntState
                val textLayoutResult = layoutResult as TextLayoutResult
                mutableState.intValue = textLayoutResult.lineCount
            }
            else -> {
                val engine = captured as HttpClientEngine
                val cause = layoutResult as Throwable?
                // A counted engine is only released once its last holder is done
                if (engine !is b_2 ||
                    b_2.d.decrementAndGet(engine) <= 0
                ) {
                    if (cause == null) {
                        engine.close()
                    } else {
                        // A CancellationException cause is passed through as it is. Any other
                        // cause is wrapped in a new CancellationException, so cancel always
                        // receives that type.
                        val cancellationException = cause as? CancellationException
                        engine.cancel(
                            cancellationException ?: CancellationException(
                                "Client scope is canceled",
                                cause
                            )
                        )
                    }
                }
            }
        }
    }
}
