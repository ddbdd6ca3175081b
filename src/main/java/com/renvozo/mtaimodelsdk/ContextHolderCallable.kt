/*
 * Callable that builds a new MmkvStore from the held context and name each time call runs.
 */
package com.renvozo.mtaimodelsdk

import android.content.Context
import app.storage2.MmkvStore
import java.util.concurrent.Callable

class ContextHolderCallable(
    val context: Context,
    val name: String
) : Callable<Any?> {
    override fun call(): Any {
        return MmkvStore(context, name)
    }
}
