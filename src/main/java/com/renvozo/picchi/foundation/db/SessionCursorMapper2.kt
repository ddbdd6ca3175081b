/*
 * Reads columns 0 to 11 of one row in order into PictureAssetRecordFactory and returns its result
 * as Any; each value uses !!, so a null column throws NullPointerException.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2

class SessionCursorMapper2(
    private val mapper: PictureAssetRecordFactory,
) : Function1<c_2, Any> {

    override fun invoke(cursor: c_2): Any {
        return mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getLong(4)!!,
            cursor.b(5)!!,
            cursor.getLong(6)!!,
            cursor.getLong(7)!!,
            cursor.getLong(8)!!,
            cursor.getString(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!
        )
    }
}
