/*
 * Feeds the query result into select, and a null selection returns null without calling report or
 * commit. Exceptions from any step still propagate after the marker is written.
 */
package com.renvozo.library.appcia.crash.utils

/**
 * report 成功后才提交消费点，无论结果如何都会写入当前标记
 */
internal object AppExitInfoReportCoordinator {

    fun <Q, S> run(
        query: () -> List<Q>,
        select: (List<Q>) -> S?,
        report: (S) -> Unit,
        commitConsumption: (S) -> Unit,
        writeCurrentMarker: () -> Unit
    ): S? {
        return try {
            val selected = select(query()) ?: return null
            report(selected)
            commitConsumption(selected)
            selected
        } finally {
            writeCurrentMarker()
        }
    }
}
