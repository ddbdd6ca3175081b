package com.renvozo.picchi.foundation.service

import com.renvozo.library.talnenix.bean.ErrorData

/**
 * Two-argument handler whose behaviour is selected by [kind]:
 * 0 reports success to a boolean callback, anything else appends header values to a builder.
 */
class CallbackInvoker(private val target: Any, private val kind: Int) : (Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        // Each kind expects fixed argument types; a mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                // Success requires a true flag and no error object.
                val callback = target as (Boolean) -> Unit
                val success = first as Boolean
                val error = second as ErrorData?
                callback(success && error == null)
            }
            else -> {
                // Adds every value in the list under the given key.
                val builder = target as io.ktor.http.c_2
                val key = first as String
                val values = second as List<String>
                builder.i.c(key, values)
            }
        }
    }
}
