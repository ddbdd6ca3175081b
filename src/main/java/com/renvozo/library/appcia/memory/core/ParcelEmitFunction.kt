/*
 * Wraps two operations as one function object chosen by mode: mode 0 casts its argument to Parcel
 * and returns MtMemoryStorage.readFromParcel's result, and any other mode calls a String callback
 * and returns Unit.
 */
package com.renvozo.library.appcia.memory.core

import android.os.Parcel

internal class ParcelEmitFunction(private val mode: Int) : Function1<Any?, Any?> {
    // mode 0: 从 Parcel 读取；其它: 以 "conversation" 调用传入的 emit
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> MtMemoryStorage.readFromParcel(p1 as Parcel)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val emit = p1 as Function1<String, Any?>
                emit.invoke("conversation")
                Unit
            }
        }
    }
}
