/*
 * Mutable holder whose one field stays null until a caller assigns an h_2.
 */
package androidx.activity.compose

import androidx.activity.result.h_2

class a_2<I> {
    @JvmField
    var a: h_2? = null
}
