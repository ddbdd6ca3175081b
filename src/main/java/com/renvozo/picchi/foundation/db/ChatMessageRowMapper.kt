/*
 * Turns one decoded row of thirteen values into a ChatMessage by passing them, in order, to its
 * constructor, so a query can use it as its row mapper.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function13

class ChatMessageRowMapper : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, ChatMessage> {
  /**
   * Only p3 may be null; every other argument must be non-null.
   */
  override fun invoke(
      p1: String,
      p2: String,
      p3: String?,
      p4: String,
      p5: String,
      p6: List<String>,
      p7: String,
      p8: Double,
      p9: Long,
      p10: Long,
      p11: Long,
      p12: Boolean,
      p13: Long
  ): ChatMessage = ChatMessage(
      p1,
      p2,
      p3,
      p4,
      p5,
      p6,
      p7,
      p8,
      p9,
      p10,
      p11,
      p12,
      p13
  )
}
