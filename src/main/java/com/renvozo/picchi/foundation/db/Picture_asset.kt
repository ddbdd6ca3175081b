/*
 * Immutable data class holding one picture asset's fields; any change produces a new instance.
 */
package com.renvozo.picchi.foundation.db

data class Picture_asset(
    val id: String,
    val asset_id: String,
    val relative_path: String,
    val url: String,
    val file_size: Long,
    val is_not_safe: Boolean,
    val type: kotlin.Long,
    val width: kotlin.Long,
    val height: kotlin.Long,
    val format: String,
    val created_at: Long,
    val updated_at: Long,
) {
    /**
     * Changes only url and is_not_safe; updated_at and all other fields keep their old values.
     */
    fun copyWith(url: String, is_not_safe: Boolean) = copy(url = url, is_not_safe = is_not_safe)
}
