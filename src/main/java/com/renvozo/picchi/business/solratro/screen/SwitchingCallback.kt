/*
 * Callback whose behaviour is chosen by kind. Kind 0 stores the string argument as the view
 * model's error message and returns Unit. Any other kind reads a list from the SQL cursor at
 * column 0 with the project column adapter.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.db.CursorLogHelper
import com.renvozo.picchi.foundation.db.ProjectQueries
import sql.SqlCursor

class SwitchingCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // target and arg must match kind, since each branch casts them and throws on a mismatch.
        return when (kind) {
            0 -> {
                (target as SolraTroViewModel).errorMessageState.value = arg as String
                Unit
            }
            else -> {
                val queries = target as ProjectQueries
                CursorLogHelper.readList(arg as SqlCursor, 0, queries.projectAdapter.columnAdapter) as List<*>
            }
        }
    }
}
