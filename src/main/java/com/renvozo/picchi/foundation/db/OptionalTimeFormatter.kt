/*
 * Chooses by kind between sending "project" to a string sink and configuring a kotlinx.datetime
 * format builder of type d_2.
 */
package com.renvozo.picchi.foundation.db

/**
 * kind 为 0 时向 emit 发出 "project"；
 * 其他值在可选段中依次追加字段、':'、字段和一个可选段。
 */
@Suppress("UNCHECKED_CAST")
class OptionalTimeFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val emit = value as (String) -> Unit
                emit("project")
            }
            else -> {
                // The calls run in a fixed order: x, then l_2.b with ':', then t, then l_2.c with
                // an empty string and a new I_2. Reordering them changes what the builder holds.
                val builder = value as kotlinx.datetime.format.k_2.d_2
                kotlinx.datetime.format.k_2.d_2.x(builder)
                kotlinx.datetime.format.l_2.b(builder, ':')
                kotlinx.datetime.format.k_2.d_2.t(builder)
                kotlinx.datetime.format.l_2.c(builder, "", kotlinx.datetime.format.I_2())
            }
        }
        return Unit
    }
}
