/*
 * Builds a LoraListRecord from exactly 24 loosely typed values in lora_list column order, using
 * FunctionN because that count is above Kotlin's fixed-arity function types.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.FunctionN

class LoraRowMapper : FunctionN<LoraListRecord> {
    override val arity: Int
        get() = 24

    override fun invoke(vararg values: Any?): LoraListRecord {
        // A wrong count fails here with IllegalArgumentException before any cast runs.
        require(values.size == 24) { "Expected 24 arguments" }
        // Integer columns go through Number, so an Int or a Long both work (for example 7 becomes
        // 7L); any other type, or null anywhere but index 23, makes the cast throw.
        return LoraListRecord(
            id = (values[0] as Number).toLong(),
            uid = values[1] as String,
            task_id = values[2] as String,
            msg_id = values[3] as String,
            use_whole_color = values[4] as Boolean,
            request = values[5] as String,
            response = values[6] as String,
            file_id = (values[7] as Number).toLong(),
            status = values[8] as String,
            title = values[9] as String,
            extra = values[10] as String,
            created_at = (values[11] as Number).toLong(),
            updated_at = (values[12] as Number).toLong(),
            deleted_at = (values[13] as Number).toLong(),
            satisfaction = (values[14] as Number).toLong(),
            appeal_status = values[15] as String,
            lora_type = values[16] as String,
            is_default = values[17] as Boolean,
            error_code = (values[18] as Number).toLong(),
            error_message = values[19] as String,
            can_restore = values[20] as Boolean,
            fail_count = (values[21] as Number).toLong(),
            error_media_idx = values[22] as String,
            invalid_info = values[23] as String?,
        )
    }

    companion object {
        @JvmField
        val INSTANCE = LoraRowMapper()
    }
}
