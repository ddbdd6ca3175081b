/*
 * Passes flag to the statement at position 0 through d, then each string of args in iteration
 * order through g, starting at position 1.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindFlagStringList(
    args: Collection<String>,
    flag: Boolean
) : Function1<O0.e_2, Unit> {
    val args: Collection<String>
    val flag: Boolean
    init {
        this.flag = flag
        this.args = args
    }

    override fun invoke(statement: O0.e_2) {
        statement.d(0, flag)
        val list = args
        var index = 1
        // index starts at 1 because position 0 already holds the flag: three args land at 1, 2 and
        // 3, and an empty collection fills only position 0.
        for (argItem in list) {
            val arg = argItem
            statement.g(index++, arg)
        }
        return
    }
}
