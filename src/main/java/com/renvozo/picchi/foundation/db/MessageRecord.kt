/*
 * Holds one message row as an immutable data class, where gnum and outputFaceDetectionSnapshot are
 * the only nullable fields. toString prints snake_case labels under the prefix Message. An
 * extension function derives an edited copy and leaves the receiver unchanged.
 */
package com.renvozo.picchi.foundation.db

/*
 * message 表的一行记录。
 */
data class MessageRecord(
    val id: String,
    val gnum: String?,
    val conversationId: String,
    val status: String,
    val input: String,
    val output: String,
    val type: Long,
    val extras: String,
    val hasDeferredDebt: Boolean,
    val businessCode: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val syncComplete: Boolean,
    val taskId: String,
    val syncState: Long,
    val outputFaceDetectionSnapshot: String?
) {
    override fun toString(): String =
        "Message(id=$id, gnum=$gnum, conversation_id=$conversationId, status=$status, input=$input, " +
            "output=$output, type=$type, extras=$extras, has_deferred_debt=$hasDeferredDebt, " +
            "business_code=$businessCode, created_at=$createdAt, updated_at=$updatedAt, " +
            "sync_complete=$syncComplete, task_id=$taskId, sync_state=$syncState, " +
            "output_face_detection_snapshot=$outputFaceDetectionSnapshot)"
}

/**
 * 复制消息并替换 input、output，同时把 sync_complete 置为 false。
 */
fun MessageRecord.withInputAndOutput(input: String, output: String): MessageRecord {
    // Every other field is kept, including syncState and updatedAt. For example, a record with
    // syncComplete true comes back with false, even if input and output are passed unchanged.
    return copy(input = input, output = output, syncComplete = false)
}
