/*
 * Room entity for the dispatch_result table, holding one row per string id with an optional JSON
 * text stored in the bean_json column.
 */
package com.renvozo.lib.videocache3.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity

@Keep
@Entity(tableName = "dispatch_result")
data class DispatchResultEntity(
    @androidx.room.PrimaryKey
    val id: String,

    @ColumnInfo(name = "bean_json")
    var json: String?
) {
    override fun toString() = "id:$id,bean_json:$json"
}
