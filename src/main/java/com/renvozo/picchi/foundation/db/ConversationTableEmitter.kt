/*
 * Does one of two things, depending on mode. Mode 0 treats p1 as a callback and calls it once with
 * "conversation".
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class ConversationTableEmitter(val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val block = p1 as Function1<String, Unit>
                block("conversation")
                return
            }
            else -> {
                // Any other mode only casts p1 to Boolean and discards it. A non-Boolean p1 throws
                // here.
                val flag = p1 as Boolean
                return
            }
        }
    }
}
