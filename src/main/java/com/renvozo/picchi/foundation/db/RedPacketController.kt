/*
 * Acts on one argument, chosen by kind: kind 0 reads four columns from a cursor and hands them to
 * the target mapper, and any other kind passes a string and the target list to TextStreamsKt.a.
 */
package com.renvozo.picchi.foundation.db

import androidx.compose.material3.e3_2
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import kotlin.io.TextStreamsKt
import java.util.ArrayList
import sql.SqlCursor

class RedPacketController(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Column order is fixed: 0 message id, 1 asset id, 2 detection output, 3 update
                // time.
                val mapper = target as (String, String?, String, Long) -> Any?
                val cursor = p1 as SqlCursor
                val messageId = e3_2.b(0, cursor, "cursor")
                val assetId = cursor.getString(1)
                val outputVisualDetection = ColumnStringReader.readString(2, cursor, assetId)
                // Column 3 must hold a non-null long; a null there throws before the mapper runs.
                val updatedAt = cursor.getLong(3)!!
                return mapper.invoke(messageId, assetId, outputVisualDetection, updatedAt)
            }
            else -> {
                val lines = target as ArrayList<*>
                return TextStreamsKt.a(p1 as String, lines)
            }
        }
    }
}
