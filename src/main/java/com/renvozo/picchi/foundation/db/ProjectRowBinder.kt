/*
 * Writes every field of one ProjectV2Entity into an O0.e_2 at positions 0 to 15, in the order
 * ProjectDownloadRowFactory and ProjectDownloadRowMapper take their parameters. Strings go to g,
 * Booleans to d and Longs to a.
 */
package com.renvozo.picchi.foundation.db

/** Binds all columns of a project row, encoding list and status columns through the adapters. */
class ProjectRowBinder(
    val projectRecord: ProjectV2Entity,
    val adapters: ProjectV2Queries,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.g(0, projectRecord.id)
        execute.g(1, projectRecord.uid)
        // gnum is nullable, so a null value reaches g at position 2.
        execute.g(2, projectRecord.gnum)
        execute.g(3, projectRecord.title)
        execute.d(4, projectRecord.hint)
        execute.g(5, adapters.projectv2Adapter.coversAdapter.b(projectRecord.covers))
        execute.g(6, adapters.projectv2Adapter.conversationIdsAdapter.b(projectRecord.conversationIds))
        // downloadStatus goes through downloadStatusAdapter.b, and its result is passed to a, the
        // same call used for the Long timestamps.
        execute.a(7, adapters.projectv2Adapter.downloadStatusAdapter.b(projectRecord.downloadStatus))
        execute.g(8, projectRecord.taskId)
        execute.g(9, projectRecord.firstInferLoraTaskId)
        execute.a(10, projectRecord.createdAt)
        execute.a(11, projectRecord.updatedAt)
        execute.a(12, projectRecord.editedAt)
        execute.a(13, projectRecord.expiredAt)
        execute.a(14, projectRecord.deletedAt)
        execute.d(15, projectRecord.syncComplete)
    }
}
