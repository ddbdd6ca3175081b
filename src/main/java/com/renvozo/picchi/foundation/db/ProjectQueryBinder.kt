/*
 * Passes an Int widened to Long at index 0 and a String at index 1 to a statement.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

/**
 * 把一个 Int（按 Long）和一个 String 依次绑定到语句的第 0、1 个参数。
 */
class ProjectQueryBinder(
    val queries: ProjectQueries,
    val intValue: Int,
    val stringValue: String,
) : (e_2) -> Unit {
    override fun invoke(statement: e_2) {
        // toLong keeps every Int value exact; for example, -1 becomes -1L.
        statement.a(0, intValue.toLong())
        statement.g(1, stringValue)
    }
}
