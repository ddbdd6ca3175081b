/*
 * Kind 0 passes a vector to h. Kind 1 returns Unit. Kind 2 combines an entry's key and value with
 * ":". Any other kind reads one row from a SqlCursor and hands its values to TaskRecordFactory.
 */
package androidx.compose.animation.core

import androidx.compose.material3.A2_2
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import com.renvozo.picchi.foundation.db.CursorLongReader2
import com.renvozo.picchi.foundation.db.TaskRecordFactory
import model.KeyedEntry
import sql.SqlCursor

class CursorRowMapper(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> h(p1 as AnimationVector2D)
            1 -> Unit
            2 -> (p1 as KeyedEntry).let { info -> A2_2.b(info.key, ":", info.value) }
            else -> {
                // 读取查询结果行的 23 列，交给 TaskRecordFactory 构建记录
                val values = arrayOfNulls<Any>(23)
                val row = p1 as SqlCursor
                // Each !! throws NullPointerException if that column is null, so columns 0, 3, 4,
                // 7, 8, 17 to 22 must hold values for the row to map.
                values[0] = row.getLong(0)!!
                // Columns 1, 5, 9 and 15 may be null. Each is stored, then passed with the next
                // column index to ColumnStringReader, whose result fills that next slot. Slot i
                // always holds the value for column i.
                val text1 = row.getString(1)
                values[1] = text1
                values[2] = ColumnStringReader.readString(2, row, text1)
                values[3] = row.getString(3)!!
                values[4] = row.getBoolean(4)!!
                val text5 = row.getString(5)
                values[5] = text5
                values[6] = ColumnStringReader.readString(6, row, text5)
                values[7] = row.getLong(7)!!
                values[8] = row.getString(8)!!
                val text9 = row.getString(9)
                values[9] = text9
                values[10] = ColumnStringReader.readString(10, row, text9)
                // Columns 11 and 13 may be null. Each is paired the same way with the next column,
                // which CursorLongReader2.readNonNullLong fills.
                val long11 = row.getLong(11)
                values[11] = long11
                values[12] = CursorLongReader2.readNonNullLong(long11, row, 12)
                val long13 = row.getLong(13)
                values[13] = long13
                values[14] = CursorLongReader2.readNonNullLong(long13, row, 14)
                val text15 = row.getString(15)
                values[15] = text15
                values[16] = ColumnStringReader.readString(16, row, text15)
                values[17] = row.getBoolean(17)!!
                values[18] = row.getLong(18)!!
                values[19] = row.getString(19)!!
                values[20] = row.getBoolean(20)!!
                values[21] = row.getLong(21)!!
                values[22] = row.getString(22)!!
                // All 23 slots are spread as varargs in column order, so moving a read changes
                // which argument receives which value.
                TaskRecordFactory.instance.invoke(*values)
            }
        }
    }
}
