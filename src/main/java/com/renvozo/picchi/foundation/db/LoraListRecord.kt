/*
 * Holds one 24-column row as an immutable data class, with equals, hashCode and copy generated and
 * toString overridden. Only invalidInfo is nullable, so every other column needs a non-null value
 * when a record is built.
 */
package com.renvozo.picchi.foundation.db

/*
 * lora_list 表的一行记录。
 */
data class LoraListRecord(
    val loraId: Long,
    val uid: String,
    val taskId: String,
    val msgId: String,
    val useWholeColor: Boolean,
    val request: String,
    val response: String,
    val fileId: Long,
    val status: String,
    val title: String,
    val extra: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long,
    val satisfaction: Long,
    val appealStatus: String,
    val loraType: String,
    val isDefault: Boolean,
    val errorCode: Long,
    val errorMessage: String,
    val canRestore: Boolean,
    val failCount: Long,
    val errorMediaIdx: String,
    val invalidInfo: String?
) {
    /**
     * The labels are snake_case column names under the prefix Lora_list rather than the property
     * names. Every field is printed in full, including request, response and extra, so the output
     * grows with those strings.
     */
    override fun toString(): String =
        "Lora_list(id=$loraId, uid=$uid, task_id=$taskId, msg_id=$msgId, use_whole_color=$useWholeColor, " +
            "request=$request, response=$response, file_id=$fileId, status=$status, title=$title, " +
            "extra=$extra, created_at=$createdAt, updated_at=$updatedAt, deleted_at=$deletedAt, " +
            "satisfaction=$satisfaction, appeal_status=$appealStatus, lora_type=$loraType, " +
            "is_default=$isDefault, error_code=$errorCode, error_message=$errorMessage, " +
            "can_restore=$canRestore, fail_count=$failCount, error_media_idx=$errorMediaIdx, " +
            "invalid_info=$invalidInfo)"
}
