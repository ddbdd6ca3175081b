package com.renvozo.picchi.foundation.db

/**
 * Null ids are passed through; with no ids, only index 0 is used.
 */
class BindFlagAndIdsStatement(val ids: Collection<String?>, val flag: Boolean) : Function1<O0.e_2, Unit> {
    override fun invoke(it: O0.e_2) {
        it.d(0, flag)
        // The ids follow the flag, starting at index 1.
        ids.forEachIndexed { index, id -> it.g(index +1, id) }
    }
}
