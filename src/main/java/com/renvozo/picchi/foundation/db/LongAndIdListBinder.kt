/*
 * Fills slot 0 with conversationId and puts each message id after it, starting at slot 1.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class LongAndIdListBinder(
  val conversationId: Long,
  val messageIds: Collection<String>,
) : Function1<e_2, Unit> {
  override fun invoke(binder: e_2) {
    binder.a(0, conversationId)
    // For ids [a, b] the slots are 1 and 2. An empty collection leaves only slot 0 filled.
    messageIds.forEachIndexed { __index, __item ->
      val __replacementOrdinal: Int = __index + 1
      binder.g(__replacementOrdinal, __item)
    }
  }
}
