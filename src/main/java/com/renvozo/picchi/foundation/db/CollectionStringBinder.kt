/*
 * Picks one of three actions on the same source by mode, so the types that source and argument
 * must have depend on mode.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.DriverStatement
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity
import com.renvozo.library.account.city.util.AccountSdkPlace
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList

// mode 0：按顺序绑定集合中的字符串参数；其他 mode 转发调用
class CollectionStringBinder(
    val source: Any,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        return when (mode) {
            0 -> {
                // Strings bind by iteration order, so a three-element collection fills indexes 0,
                // 1 and 2.
                val statement = argument as DriverStatement
                (source as Collection<String>).forEachIndexed { index: Int, value: String ->
                    statement.bindString(index, value)
                }
                Unit
            }
            // Any mode other than 0 or 1 takes the else branch, which casts source to
            // AccountSdkChooseCityActivity and throws ClassCastException if source is not one.
            1 -> AbstractPersistentList.d(source as Collection<*>, argument)
            else -> AccountSdkChooseCityActivity.y(source as AccountSdkChooseCityActivity, argument as AccountSdkPlace)
        }
    }
}
