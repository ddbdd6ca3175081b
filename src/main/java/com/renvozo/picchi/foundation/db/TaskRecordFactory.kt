/*
 * Builds a MessageRecord with the same parameter types and positional order as TaskRecordBuilder,
 * so either one can serve where sixteen row values must become a record.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function16

internal class TaskRecordFactory : Function16<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, String?, MessageRecord> {
    override fun invoke(
        id: String,
        gnum: String?,
        conversation_id: String,
        status_: String,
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
        // Values go to the constructor unchanged and in order. Only gnum and config may be null,
        // and keeping status_ fourth matters because its neighbours are Strings too.
        return MessageRecord(id, gnum, conversation_id, status_, input, output, size, extras, flag, updateTime, duration, startTime, isAuto, task_id, count, config)
    }
}
