/*
 * Fills slots 0 through 11 of the receiver with fixed values: nulls, a zero double, zero longs,
 * false, and whatever the message_ids adapter yields for null.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class EntityDefaultsBinder(
  val entity: ConversationQueries,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    val __result = null
    binder.g(0, __result)
    val __result_ = null
    binder.g(1, __result_)
    val __result_1 = null
    binder.g(2, __result_1)
    val __result_2 = null
    binder.g(3, __result_2)
    // Slot 4 goes through the conversation adapter's message_idsAdapter, so its value is whatever
    // b returns for null rather than a plain null.
    val __adapter = entity.conversationAdapter.message_idsAdapter
    val __result_3 = __adapter.b(null)
    binder.g(4, __result_3)
    val __result_4 = null
    binder.g(5, __result_4)
    binder.e(6, 0.0)
    binder.a(7, 0)
    binder.a(8, 0)
    binder.d(9, false)
    binder.a(10, 0)
    binder.g(11, null)
  }
}
