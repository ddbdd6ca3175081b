/*
 * Chooses by kind between sending "project" to a string sink and configuring a kotlinx.datetime
 * format builder of type c_2.
 */
package com.renvozo.picchi.foundation.db

import kotlinx.datetime.format.Padding

/**
 * kind 为 0 时向 emit 发出 "project"；
 * 其他值在备选解析分支中依次追加 ':'、补零字段和一个可选段。
 */
@Suppress("UNCHECKED_CAST")
class ProjectFlowFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val emit = value as (String) -> Unit
                emit("project")
            }
            else -> {
                val builder = value as kotlinx.datetime.format.k_2.c_2
                // The order is fixed: l_2.b with ':', then i with Padding.ZERO, then l_2.c with an
                // empty string and a new z_2.
                kotlinx.datetime.format.l_2.b(builder, ':')
                builder.i(Padding.ZERO)
                kotlinx.datetime.format.l_2.c(builder, "", kotlinx.datetime.format.z_2())
            }
        }
        return Unit
    }
}
