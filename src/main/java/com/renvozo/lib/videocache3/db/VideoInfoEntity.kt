/*
 * Room entity for video_cache_info, holding one row per string id with the content length, an
 * optional MIME type and a cache file name. The cache file name defaults to an empty string when
 * none is given.
 */
package com.renvozo.lib.videocache3.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 视频数据库记录
 */
@Keep
@Entity(tableName = "video_cache_info")
internal data class VideoInfoEntity(
        @PrimaryKey
        val id: String,

        @ColumnInfo(name = "content_length")
        var length: Int,

        @ColumnInfo(name = "mime")
        var mime: String?,

        @ColumnInfo(name = "cache_file_name")
        var cacheFileName: String = ""
) {
    override fun toString() = "VideoInfoEntity(id=$id, length=$length, mime=$mime, cacheFileName=$cacheFileName)"
}
