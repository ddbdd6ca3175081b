/*
 * Acts as one of two unrelated callbacks, chosen by mode, and casts its untyped param, callback
 * and context differently in each branch. Mode 0 needs a SessionQueries context, a SqlCursor param
 * and a PhotoIdListsMapper callback. Any other mode needs a String context, a Throwable param and
 * a LayerFlowCompletionCallback. Passing the wrong kind of value for the chosen mode throws
 * ClassCastException.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor
import com.renvozo.picchi.basic.Outcome
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowCompletionCallback
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode

// Mode 0 maps a session row from a cursor; any other mode reports a NativeRender initialization failure.
class SessionMapperOrErrorHandler(mode: Int, callback: Any?, context: Any?) :
    Function1<Any?, Any?> {
    val mode: Int = mode
    val callback: Any? = callback
    val context: Any? = context

    override fun invoke(param: Any?): Any? {
        when (mode) {
            0 -> {
                val adapter = ((context) as SessionQueries).sessionAdapter
                val cursor = (param) as SqlCursor
                // Decodes column 0 through photoIdsAdapter and column 1 through idsAdapter. A null
                // in either column throws before the mapper runs.
                return (callback as PhotoIdListsMapper).invoke(
                    adapter.photoIdsAdapter.decode(
                        checkNotNull(
                            cursor.getString(0)
                        )
                    ),
                    adapter.idsAdapter.decode(checkNotNull(cursor.getString(1)))
                )
            }

            else -> {
                (callback as LayerFlowCompletionCallback).complete(
                    Outcome.Error(
                        (context) as kotlin.String,
                        NativeRenderErrorCode.InitialFailed.code,
                        "NativeRender initialization failed: ${((param) as kotlin.Throwable).message}"
                    )
                )
                // If the throwable's message is null, the error text shows the word null.
                return Unit
            }
        }
    }
}
