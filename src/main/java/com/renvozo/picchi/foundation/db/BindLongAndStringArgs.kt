package com.renvozo.picchi.foundation.db

import O0.e_2

/**
 * 把一个 Long 和一个 String 依次绑定到语句的第 0、1 个参数。
 */
class BindLongAndStringArgs(
    val longValue: Long,
    val stringValue: String,
) : (e_2) -> Unit {
    /**
     * Indices are zero-based, and the long is bound before the string.
     */
    override fun invoke(statement: e_2) {
        statement.a(0, longValue)
        statement.g(1, stringValue)
    }
}
