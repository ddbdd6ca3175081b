/*
 * Writes fifteen Project2 values at indexes 0 to 14, matching the column layout the project cursor
 * mappers read, with covers, sessionIds and downloadStatus passed through the project adapters' b
 * methods.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class UpdateProjectExecute(
    private val project: Project2,
    private val queries: ProjectQueries,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.g(0, project.id)
        statement.g(1, project.userId)
        statement.g(2, project.title)
        statement.d(
            3,
            project.hint
        )
        // The as String cast here and at index 5, and the as Long cast at index 13, throw
        // ClassCastException if b returns another type.
        statement.g(
            4,
            queries.projectAdapter.coversAdapter.b(
                project.covers
            ) as String
        )
        statement.g(
            5,
            queries.projectAdapter.sessionIdsAdapter.b(
                project.sessionIds
            ) as String
        )
        statement.a(6, project.createdAt)
        statement.a(7, project.updatedAt)
        statement.a(8, project.expiredAt)
        statement.a(9, project.editedAt)
        statement.g(10, project.status)
        // progress widens from Int to Long without loss.
        statement.a(11, project.progress.toLong())
        statement.a(12, project.estimated)
        statement.a(
            13,
            queries.projectAdapter.downloadStatusAdapter
                .b(project.downloadStatus) as Long
        )
        statement.g(14, project.sessionId)
    }
}
