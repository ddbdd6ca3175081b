/*
 * Builds a MessageRecord by passing sixteen values positionally to its constructor.
 * ProjectCursorMapper4 feeds it cursor columns 0 to 15 in this order.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function16

internal class TaskRecordBuilder : Function16<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, String?, MessageRecord> {
    override fun invoke(
        id: String,
        gnum: String?,
        conversation_id: String,
        status: String,
        input: String,
        output: String,
        size: Long,
        extras: String,
        flag: Boolean,
        updateTime: Long,
        duration: Long,
        startTime: Long,
        isAuto: Boolean,
        task_id: String,
        count: Long,
        config: String?
    ): MessageRecord {
        // gnum and config are the only nullable inputs. Swapping neighbouring Strings from
        // conversation_id to output, or Longs from updateTime to startTime, would compile but
        // misplace fields.
        return MessageRecord(id, gnum, conversation_id, status, input, output, size, extras, flag, updateTime, duration, startTime, isAuto, task_id, count, config)
    }
}
