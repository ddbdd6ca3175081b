/*
 * Routes one single-argument callback by kind: 0 saves preference entries, 1 stores a layout's
 * height in a state, and any other kind binds project IDs to a prepared statement.
 */
package com.renvozo.library.appcia.crash.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import com.renvozo.picchi.foundation.db.SessionQueries
import database.PreparedStatement

/**
 * Target and kind must match, or the casts in invoke throw ClassCastException.
 */
internal class UtilCallbackDispatcher(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> CIAAppUtil.savePreferenceEntries(target as SharedPreferencesUtils, p1 as List<*>)
      1 -> {
        // 记录布局高度
        (target as MutableState<Int>).value = (p1 as LayoutCoordinates).size.height
        Unit
      }
      else -> {
        // Every kind other than 0 and 1 lands here.
        val statement = p1 as PreparedStatement
        // 查询参数按从0开始的下标绑定
        (target as SessionQueries.SelectSessionsByProjectIdsQuery).projectIds.forEachIndexed { index, value -> statement.bindString(index, value) }
        Unit
      }
    }
  }
}
