/*
 * A function object with two behaviours, chosen by the mode fixed at construction. Mode 0 treats
 * the delegate as a Float consumer and forwards the argument to it. Any other mode treats the
 * argument as a row, reads column positions 0 through 16, and passes those 17 values in order to
 * the delegate as an entity factory.
 */
package com.renvozo.picchi.business.lora.view.dialog

import O0.c_2
import com.renvozo.picchi.foundation.db.CursorLongHelper
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import com.renvozo.picchi.foundation.db.CursorValueHelper
import com.renvozo.picchi.foundation.db.EntityFactory

/**
 * 按 [mode] 分派：0 转发 Float 回调，其余把一行查询结果映射为实体。
 */
internal class RowMapper(private val delegate: Function<*>, private val mode: Int) : Function1<Any?, Any?> {
    /**
     * Only 0 selects forwarding; every other value, negatives included, maps a row. A delegate or
     * argument of the wrong type fails its cast.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val block = delegate as (Float) -> Unit
            block(p1 as Float)
            Unit
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            val factory = delegate as EntityFactory
            val r = p1 as c_2
            // Several helper calls take the value read from the column before as their last
            // argument (1 into 2, 3 into 4, 5 into 6, 9 into 10, 11 into 12, 15 into 16), so the
            // read order and these pairings must stay as they are.
            val col0 = CursorNonNullStringReader.readString(0, r, "cursor")
            val col1 = r.getString(1)
            val col2 = CursorNullableStringReader.readString(2, r, col1)
            val col3 = r.getString(3)
            val col4 = CursorLongHelper.readLong(4, r, col3)
            val col5 = r.getString(5)
            val col6 = CursorNullableStringReader.readString(6, r, col5)
            // The !! reads on columns 7, 8, 13 and 14 throw NullPointerException on a null value
            // before the factory runs.
            val col7 = r.getLong(7)!!
            val col8 = r.getString(8)!!
            val col9 = r.getString(9)
            val col10 = CursorLongHelper.readLong(10, r, col9)
            val col11 = r.getLong(11)
            val col12 = CursorValueHelper.readLong(col11, r, 12)
            val col13 = r.getLong(13)!!
            val col14 = r.b(14)!!
            val col15 = r.getLong(15)
            // Arguments are positional, so column order is the factory's parameter order; column
            // 16 is read inside the call.
            factory(
                col0,
                col1,
                col2,
                col3,
                col4,
                col5,
                col6,
                col7,
                col8,
                col9,
                col10,
                col11,
                col12,
                col13,
                col14,
                col15,
                CursorValueHelper.readLong(col15, r, 16),
            )
        }
    }
}
