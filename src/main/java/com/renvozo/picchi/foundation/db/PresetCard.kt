/*
 * Holds one preset_card row as an immutable value, together with an adapter for the type column.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.ColumnAdapter

data class PresetCard(
    val presetId: String,
    val type: Int,
    val cover: String,
    val lang: String,
    val title: String,
    val prompt: String,
    val usedNum: Long,
    val categoryId: Long,
    val categoryName: String,
    val intentList: String,
    val needFaceDetection: Boolean,
    val isPostProcess: Boolean,
) {
    /**
     * Prints the stored column names rather than the property names, for example preset_id and
     * used_num.
     */
    override fun toString(): String =
        "Preset_card(preset_id=$presetId, type=$type, cover=$cover, lang=$lang, title=$title, prompt=$prompt, " +
            "used_num=$usedNum, category_id=$categoryId, category_name=$categoryName, intent_list=$intentList, " +
            "need_face_detection=$needFaceDetection, is_post_process=$isPostProcess)"

    /**
     * type is the one column whose Kotlin type (Int) differs from its stored type (INTEGER, Long).
     */
    class Adapter(
        val typeAdapter: ColumnAdapter<Int, Long> = object : ColumnAdapter<Int, Long> {
            /**
             * toInt keeps only the low 32 bits, so a stored 4294967297 decodes to 1; values
             * written through encode always fit.
             */
            override fun decode(databaseValue: Long): Int = databaseValue.toInt()
            override fun encode(value: Int): Long = value.toLong()
        },
    )
}
