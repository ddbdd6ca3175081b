/*
 * Runs one of two actions chosen by mode, taking fixed inputs from first and second and the
 * per-call value from arg. Mode 0 turns a clicked agent bubble into material parameters, applies
 * them through the view model with default options, closes the bubble state and returns Unit. Any
 * other mode reads one sixteen-column cursor row, decoding some columns through the query's entity
 * adapters, and returns whatever the row mapper builds from those values.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.material3.e3_2
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import com.renvozo.picchi.foundation.db.CursorLongReader2
import com.renvozo.picchi.foundation.db.CursorStringReader
import com.renvozo.picchi.foundation.db.ProjectRowMapper
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import dbcursor.RowCursor
import app.agent.display.AgentBubbleDisplay
import app.agent.display.MaterialParams

class SolraTroRowHandler(
    val mode: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Only 0 selects the bubble branch; every other mode treats arg as a cursor.
        when (mode) {
            // Apply the clicked agent bubble as material and close the bubble
            0 -> {
                val viewModel = first as SolraTroViewModel
                @Suppress("UNCHECKED_CAST")
                val agentState = second as MutableState<Boolean>
                val display = arg as AgentBubbleDisplay
                // The bubble's fields are copied one to one, the source is fixed to AGENT_BUBBLE
                // and the last argument is null.
                viewModel.applyMaterial(
                    MaterialParams(
                        source = V2MaterialSource.AGENT_BUBBLE,
                        id = display.id,
                        title = display.title,
                        cover = display.cover,
                        tag = display.tag,
                        type = display.type,
                        promptText = display.promptText,
                        faceDetection = display.faceDetection,
                        presetId = display.presetId,
                        extra = display.extra
                    ),
                    SolraTroViewModel.defaultOptions(),
                    null
                )
                // The bubble state is cleared only after the material has been handed to the view
                // model.
                agentState.value = false
                return Unit
            }
            // Map one cursor row to a project row through the mapper
            else -> {
                val rowMapper = first as ProjectRowMapper
                val queries = second as ProjectV2Queries
                val cursor = arg as RowCursor
                val column0 = e3_2.b(0, cursor, "cursor")
                // Columns read with !! are required: a null from the cursor in column 1, 3, 4, 7,
                // 14 or 15 throws NullPointerException, while columns 2, 8, 10 and 12 may stay
                // null.
                val column1 = cursor.getString(1)!!
                val column2 = cursor.getString(2)
                val column3 = cursor.getString(3)!!
                val column4 = cursor.getBoolean(4)!!
                // Columns 5, 6 and 7 pass through the adapters on queries.entityAdapter, so the
                // mapper receives decoded values rather than the stored ones.
                val adapter = queries.entityAdapter
                val column5 = CursorStringReader.decode(cursor, 5, adapter.column5Adapter)
                val column6 = CursorStringReader.decode(cursor, 6, adapter.column6Adapter)
                val column7Adapter = adapter.column7Adapter
                val column7Raw = cursor.getLong(7)!!
                // Column 7 is first read as a required long and then decoded directly, while
                // columns 5 and 6 are decoded through CursorStringReader.
                val column7 = column7Adapter.decode(column7Raw)
                val column8 = cursor.getString(8)
                // Column 9 is read by a helper that also receives column 8's value.
                val column9 = ColumnStringReader.read(9, cursor, column8)
                val column10 = cursor.getLong(10)
                // Columns 11 and 13 are read the same way, each helper call also receiving the
                // value of the column before it, 10 and 12.
                val column11 = CursorLongReader2.read(column10, cursor, 11)
                val column12 = cursor.getLong(12)
                val column13 = CursorLongReader2.read(column12, cursor, 13)
                val column14 = cursor.getLong(14)!!
                val column15 = cursor.getBoolean(15)!!
                // The sixteen values are passed in column order, so the mapper's parameter order
                // must match the query's column order.
                return rowMapper.invoke(
                    column0, column1, column2, column3, column4, column5, column6, column7,
                    column8, column9, column10, column11, column12, column13, column14, column15
                )
            }
        }
    }
}
