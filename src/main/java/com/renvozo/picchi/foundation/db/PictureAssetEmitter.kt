package com.renvozo.picchi.foundation.db

import kotlin.time.c

// Two small functions share this class; [kind] selects which one runs.
class PictureAssetEmitter(val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // Kind 0 expects a String consumer and reports "picture_asset". Any other kind needs a
            // Char value, or the cast throws ClassCastException.
            0 -> {
                val emit = value as Function1<String, Unit>
                emit("picture_asset")
                Unit
            }
            else -> c(value as Char)
        }
}
