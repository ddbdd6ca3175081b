/*
 * Fills one statement's parameters from a single Projectv2 entity, using indexes 0 through 15 in a
 * fixed sequence.
 */
package com.renvozo.picchi.foundation.db

internal class EntityBinder(
    private val entity: Projectv2,
    private val queries: ProjectV2Queries
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        // The order of these calls fixes which field lands at which index, so moving or inserting
        // one shifts every later value.
        statement.g(0, entity.projectId)
        statement.g(1, entity.uid)
        statement.g(2, entity.gnum)
        statement.g(3, entity.title)
        statement.d(4, entity.hint)
        // covers, conversationIds and downloadStatus go through the query's projectv2Adapter
        // column adapters first, not as raw fields.
        statement.g(5, queries.projectv2Adapter.coversAdapter.b(entity.covers))
        statement.g(6, queries.projectv2Adapter.conversationIdsAdapter.b(entity.conversationIds))
        statement.a(7, queries.projectv2Adapter.downloadStatusAdapter.b(entity.downloadStatus))
        statement.g(8, entity.taskId)
        statement.g(9, entity.firstInferLoraTaskId)
        statement.a(10, entity.createdAt)
        statement.a(11, entity.updatedAt)
        statement.a(12, entity.editedAt)
        statement.a(13, entity.expiredAt)
        statement.a(14, entity.deletedAt)
        statement.d(15, entity.syncComplete)
    }
}
