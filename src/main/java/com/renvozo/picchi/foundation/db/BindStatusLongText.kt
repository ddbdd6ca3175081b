/*
 * Runs status through the projectv2 downloadStatusAdapter, then passes that result, rowId and text
 * to the statement at positions 0, 1 and 2.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.jvm.functions.Function1

internal class BindStatusLongText(
    val source: ProjectV2Queries,
    val status: ProjectDownloadStatus,
    val rowId: Long,
    val text: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        val stringValue = source.projectv2Adapter.downloadStatusAdapter.b(status)
        // If the adapter result is not a Long, this cast throws ClassCastException.
        statement.a(0, stringValue as Long)
        statement.a(1, rowId)
        statement.g(2, text)
        return
    }
}
