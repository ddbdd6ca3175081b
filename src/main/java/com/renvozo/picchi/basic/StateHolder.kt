/*
 * Holds an optional NullableColumnReader delegate, null until something assigns it.
 */
package com.renvozo.picchi.basic

class StateHolder {
    var delegate: NullableColumnReader? = null
}
