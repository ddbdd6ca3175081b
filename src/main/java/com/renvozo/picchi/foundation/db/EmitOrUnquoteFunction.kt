/*
 * Uses mode to pick between two unrelated behaviours: mode 0 invokes a callback, and any other
 * mode rewrites a pair.
 */
package com.renvozo.picchi.foundation.db

class EmitOrUnquoteFunction(val mode: Int) : Function1<Any?, Any?> {
    // 0：通知表 live_photo_asset；其他：去掉 cookie 值两端的引号

    override operator fun invoke(p: Any?): Any? = when (mode) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            (p as Function1<String, Unit>).invoke("live_photo_asset")
            Unit
        }
        else -> {
            val pair = p as Pair<*, *>
            val raw = pair.second as String
            // Both ends must be quotes, so "\"a\"" becomes "a", while "\"a" and a lone "\"" come
            // back unchanged.
            if (raw.startsWith("\"") && raw.endsWith("\"")) {
                Pair(pair.first, raw.removeSurrounding("\""))
            } else {
                pair
            }
        }
    }
}
