/*
 * Passes key to slot 0 through g, isDeleted to slot 1 through a, and value to slot 2 through g.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class TripleValueBinderAlt(
    val key: String?,
    val isDeleted: Long,
    val value: String?,
) : Function1<e_2, Unit> {
    override fun invoke(binder: e_2) {
        binder.g(0, key)
        binder.a(1, isDeleted)
        binder.g(2, value)
    }
}
