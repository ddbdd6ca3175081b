/*
 * Passes a ProjectDownloadStatus, a number and a text to an O0.e_2 at positions 0 to 2. The status
 * first goes through downloadStatusAdapter.b, and its result is passed to a.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectStatusBinder(
    val adapters: ProjectV2Queries,
    val status: ProjectDownloadStatus,
    val number: Long,
    val text: String,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.a(0, adapters.projectv2Adapter.downloadStatusAdapter.b(status))
        execute.a(1, number)
        execute.g(2, text)
    }
}
