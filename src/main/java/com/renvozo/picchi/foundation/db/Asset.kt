package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.ColumnAdapter

data class Asset(
    val id: String,
    val width: Int,
    val height: Int,
    val size: Long,
    val url: String,
    val relative_path: String,
    val isNotSafe: Boolean
) {
    /**
     * The label and the is_not_safe name follow the photo_info table, not this class or its
     * property.
     */
    override fun toString(): String =
        "Photo_info(id=$id, width=$width, height=$height, size=$size, url=$url, relative_path=$relative_path, is_not_safe=$isNotSafe)"

    // Column adapters for the photo_info table.
    class IntAdapter(
        val widthAdapter: ColumnAdapter<Int, Long> = IntLong,
        val heightAdapter: ColumnAdapter<Int, Long> = IntLong,
    )

    // width and height are Int in Kotlin and INTEGER (Long) in the table.
    private object IntLong : ColumnAdapter<Int, Long> {
        override fun decode(databaseValue: Long): Int = databaseValue.toInt()
        override fun encode(value: Int): Long = value.toLong()
    }
}
