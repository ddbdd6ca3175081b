/*
 * Binds the held string to parameter index 0 of each statement passed in.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.DriverStatement

// 参数绑定
class AssetIdBinder(
    val value: String
) : (DriverStatement) -> Unit {
    override fun invoke(statement: DriverStatement) {
        statement.bindString(0, value)
    }
}
