/*
 * Serves as either a sidebar callback or a SQLDelight row mapper, selected by branchId. Branch 0
 * clears the selected navigation button and opens the sidebar. Other branches read one project row
 * from a cursor, decoding list and status columns through the query's projectAdapter, and pass
 * fifteen values to ProjectRowMapper. target and payload must match the branch or the casts throw.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import app.cash.sqldelight.db.SqlCursor
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.db.CursorLogHelper
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import com.renvozo.picchi.foundation.db.CursorValueHelper
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.ProjectRowMapper

/**
 * 分支 0：选中导航按钮后清空选择并操作侧边栏
 * 其他分支：将项目查询游标的一行交给映射函数
 */
internal class SidebarCursorMapper(
    private val branchId: Int,
    private val target: Any?,
    private val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when(branchId)
        {
            0 ->
            {
                val sidebarState = target as SidebarState
                val selectedNavBtnState = payload as MutableState<NavBtnType?>
                // The selection is cleared first, so the sidebar opens with no nav button
                // highlighted.
                selectedNavBtnState.value = null
                sidebarState.open()
                return Unit
            }
            else ->
            {
                // In this branch, target is the row mapper, payload is the generated queries
                // object and the argument is the cursor.
                val mapper = target as ProjectRowMapper
                val queries = payload as ProjectQueries
                val cursor = value as SqlCursor
                // Columns are read by position from 0 to 14, so this order must match the SELECT
                // column order exactly.
                val projectId = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
                // The name can be null here and is passed through unchanged.
                val name = cursor.getString(1)
                val displayCover = CursorNullableStringReader.readNullableString(2, cursor, name)
                // The !! on columns 3, 10, 11, 12, 13 and 14 throws NullPointerException when a
                // row holds SQL NULL. Those columns must be non-null.
                val hasVideo = cursor.getBoolean(3)!!
                val projectAdapter = queries.projectAdapter
                // Columns 4 and 5 hold encoded values that the project adapters decode into their
                // domain types.
                val covers = CursorLogHelper.readMapped(cursor, 4, projectAdapter.coversAdapter)
                val sessionIds = CursorLogHelper.readMapped(cursor, 5, projectAdapter.sessionIdsAdapter)
                // Column 6 stays nullable and is handed to the mapper as read.
                val cacheSize = cursor.getLong(6)
                val cacheSizeAccurate = CursorValueHelper.readLong(cacheSize, cursor, 7)
                val createTime = cursor.getLong(8)
                // Column 11 is narrowed with toInt, so a stored value outside the Int range wraps
                // around. Column 13 is decoded by downloadStatusAdapter before it is passed on.
                return mapper.invoke(
                    projectId,
                    name,
                    displayCover,
                    hasVideo,
                    covers,
                    sessionIds,
                    cacheSize,
                    cacheSizeAccurate,
                    createTime,
                    CursorValueHelper.readLong(createTime, cursor, 9),
                    cursor.getString(10)!!,
                    cursor.getLong(11)!!.toInt(),
                    cursor.getLong(12)!!,
                    projectAdapter.downloadStatusAdapter.decode(cursor.getLong(13)!!),
                    cursor.getString(14)!!
                )
            }
        }
    }
}
