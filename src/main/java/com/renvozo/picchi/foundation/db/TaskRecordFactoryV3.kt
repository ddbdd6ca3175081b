/*
 * Builds a MessageEntity by passing fifteen values straight to its constructor. uid is the only
 * nullable one, and nothing is validated or converted.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function15

class TaskRecordFactoryV3 : Function15<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, MessageEntity> {
    /**
     * Arguments must arrive in exactly this order. Adjacent Long parameters such as insertedAt,
     * completedAt and updatedAt would swap silently, with no type error.
     */
    override fun invoke(
        id: String,
        uid: String?,
        conversation_id: String,
        status: String,
        input: String,
        output: String,
        sequence: Long,
        extras: String,
        isDeleted: Boolean,
        insertedAt: Long,
        completedAt: Long,
        updatedAt: Long,
        isHistorical: Boolean,
        task_id: String,
        _id: Long,
    ): MessageEntity = MessageEntity(
        id, uid, conversation_id,
        status, input, output,
        sequence, extras, isDeleted,
        insertedAt, completedAt,
        updatedAt, isHistorical,
        task_id, _id
    )
}
