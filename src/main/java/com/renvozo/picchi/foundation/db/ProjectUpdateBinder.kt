/*
 * Fills fifteen statement parameters from a ProjectRecord, in the index order ProjectSelectMapper
 * reads. It encodes covers, session ids and download status with the same adapters.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2
import kotlin.jvm.functions.Function1

class ProjectUpdateBinder(
    val values: ProjectRecord,
    val queries: ProjectQueries,
) : Function1<e_2, Unit> {
  override operator fun invoke(binder: e_2) {
    binder.g(0, values.id)
    binder.g(1, values.userId)
    binder.g(2, values.title)
    binder.d(3, values.hint)
    binder.g(4, queries.projectAdapter.coversAdapter.encode(values.covers))
    binder.g(5, queries.projectAdapter.sessionIdsAdapter.encode(values.sessionIds))
    binder.a(6, values.createdAt)
    binder.a(7, values.updatedAt)
    binder.a(8, values.expiredAt)
    binder.a(9, values.editedAt)
    binder.g(10, values.status)
    // Widened to Long here, narrowed back with toInt when read.
    binder.a(11, values.progress.toLong())
    binder.a(12, values.estimated)
    binder.a(13, queries.projectAdapter.downloadStatusAdapter.encode(values.downloadStatus))
    binder.g(14, values.sessionId)
  }
}
