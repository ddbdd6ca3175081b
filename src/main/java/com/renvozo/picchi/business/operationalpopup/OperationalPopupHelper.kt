/*
 * Provides the clock and local-date helpers the popup filter uses, and keeps per-position daily
 * records inside the local state. The clock is injectable through nowMillis, so tests can fix the
 * current time.
 */
package com.renvozo.picchi.business.operationalpopup

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Instant

class OperationalPopupHelper(
    val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    fun getOrCreateDayRecord(
        state: OperationalPopupLocalState,
        position: OperationalPopupTriggerPosition,
    ): OperationalPopupPositionDayRecord {
        val positionKey = position.value
        val todayKey = nowMillis().toLocalDate().toString()
        val existing = state.positionDayRecords[positionKey]
        // A record from an earlier day is replaced rather than reset in place, so the new day
        // starts with zero counts. The new record exists only in the in-memory state until that
        // state is saved.
        if (existing != null && existing.dayKey == todayKey) {
            return existing
        }
        val created = OperationalPopupPositionDayRecord(dayKey = todayKey)
        state.positionDayRecords[positionKey] = created
        return created
    }

    companion object {
        fun countTriggers(
            state: OperationalPopupLocalState,
            item: DistributionItem,
        ): Int {
            return item.triggerPositions.sumOf { position ->
                state.triggerPositionCounts[position] ?: 0
            }
        }

        /**
         * Uses the system default zone, so the day changes at local midnight.
         */
        fun Long.toLocalDate(): LocalDate {
            return Instant.fromEpochMilliseconds(this)
                .toLocalDateTime(
                    TimeZone.currentSystemDefault()
                )
                .date
        }
    }
}
