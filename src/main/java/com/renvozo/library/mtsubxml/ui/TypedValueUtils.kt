/*
 * Supplies a new, empty TypedValue for a caller to fill from a theme attribute.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.util.TypedValue

object TypedValueUtils {
    // 创建用于解析主题属性的 TypedValue
    @JvmStatic
    fun createTypedValue(
        context: Context,
        paramName: String
    ) = TypedValue()

}
