/*
 * Single-method callback that receives an ordered map with nullable keys and values.
 */
package com.renvozo.picchi.basic

fun interface ResultCallback2 {
    fun onResult(result: LinkedHashMap<String?, Any?>)
}
