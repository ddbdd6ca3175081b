/*
 * Turns sixteen positional row values into a MessageRecord by passing them to its constructor in
 * the same order, for use as a query's row mapper.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function16

class MessageResultMapper : Function16<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, String?, MessageRecord> {
  /**
   * Only p2 and p16 are nullable; the other fourteen values must be non-null when the row is read.
   */
  override fun invoke(
      p1: String,
      p2: String?,
      p3: String,
      p4: String,
      p5: String,
      p6: String,
      p7: Long,
      p8: String,
      p9: Boolean,
      p10: Long,
      p11: Long,
      p12: Long,
      p13: Boolean,
      p14: String,
      p15: Long,
      p16: String?
  ): MessageRecord = MessageRecord(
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
      p13,
      p14,
      p15,
      p16
  )
}
