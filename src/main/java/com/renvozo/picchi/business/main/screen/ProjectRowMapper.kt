/*
 * Callable whose behaviour depends on kind. Kind 0 clears a shared project-id state and opens the
 * sidebar. Every other kind turns a cursor row into a value through a converter. The two
 * constructor slots change meaning with kind, so callers must pass the matching types or the casts
 * throw ClassCastException. For row mapping, columns 0 to 14 are read in order and passed
 * positionally to the converter.
 */
package com.renvozo.picchi.business.main.screen

import O0.c_2
import androidx.compose.material3.e3_2
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.views.StringColumnReader
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.db.AdapterColumnReader
import com.renvozo.picchi.foundation.db.LongColumnReader
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.ProjectRowConverter

/**
 * kind 0: clears the selected project on a navigation button click and updates the sidebar;
 * any other kind: maps a project row of [ProjectQueries] through a [ProjectRowConverter].
 */
class ProjectRowMapper(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // For kind 0, first must be the SidebarState and second the project-id state.
                val sidebarState = first as SidebarState
                val projectIdState = second as MutableState<String?>
                // Cleared before opening, so the sidebar starts with no selected project; arg is
                // ignored.
                projectIdState.value = null
                sidebarState.open()
                return Unit
            }
            else -> {
                val converter = first as ProjectRowConverter
                val queries = second as ProjectQueries
                // For row mapping, arg must be the cursor row; any other type throws here.
                val cursor = arg as c_2
                val column0 = e3_2.b(0, cursor, "cursor")
                val column1 = cursor.getString(1)
                val column2 = StringColumnReader.read(2, cursor, column1)
                // The !! throws NullPointerException if column 3 is null.
                val column3 = cursor.b(3)!!
                val adapter = queries.projectAdapter
                // Columns 4 and 5 go through the query's adapters rather than direct reads.
                val column4 = AdapterColumnReader.read(cursor, 4, adapter.column4Adapter)
                val column5 = AdapterColumnReader.read(cursor, 5, adapter.column5Adapter)
                val column6 = cursor.getLong(6)
                // Column 7's reader also takes column 6's value; columns 8 and 9 are read the same
                // way.
                val column7 = LongColumnReader.read(column6, cursor, 7)
                val column8 = cursor.getLong(8)
                val column9 = LongColumnReader.read(column8, cursor, 9)
                // Columns 10 to 14 must be non-null; a null in any of them throws through !!.
                val column10 = cursor.getString(10)!!
                // toInt keeps only the low 32 bits, so values outside the Int range wrap.
                val column11 = cursor.getLong(11)!!.toInt()
                val column12 = cursor.getLong(12)!!
                val column13Adapter = adapter.column13Adapter
                val column13 = column13Adapter.a(cursor.getLong(13)!!)
                val column14 = cursor.getString(14)!!
                return converter.invoke(
                    column0, column1, column2, column3, column4, column5, column6, column7,
                    column8, column9, column10, column11, column12, column13, column14
                )
            }
        }
    }
}
