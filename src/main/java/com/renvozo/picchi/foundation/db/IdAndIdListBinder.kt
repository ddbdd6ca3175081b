/*
 * Fills slot 0 with id and slot 1 with conversationId, then one slot per task id starting at slot
 * 2.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class IdAndIdListBinder(
    val id: String?,
    val conversationId: Long,
    val taskIds: Collection<String>,
) : Function1<e_2, Unit> {
    override fun invoke(binder: e_2) {
        binder.g(0, id)
        binder.a(1, conversationId)
        // Slots follow the collection's iteration order. Three ids land at 2, 3 and 4, and an
        // empty collection adds no slots.
        taskIds.forEachIndexed { __index, __item ->
            val __replacementOrdinal: Int = __index + 2
            binder.g(__replacementOrdinal, __item)
        }
    }
}
