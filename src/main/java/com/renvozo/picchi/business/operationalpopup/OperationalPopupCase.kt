/*
 * Picks the operational popups to offer at a trigger position for the signed-in user, and records
 * which ones were then displayed. Both use a cached distribution and a per-user state object, read
 * and saved through OperationalPopupRepo. Selection loads the distribution, fetching it once if
 * the cache is empty, and counts the trigger. It then filters, ranks and maps the items.
 * recordOperationalPopupShown updates the position's day record and the per-popup records for the
 * ids the caller reports. Each method reads the state, changes it in memory and saves it back.
 * Network refreshes go through requestAndCacheDistribution, which is serialised by the mutex and
 * stores the response as JSON.
 */
package com.renvozo.picchi.business.operationalpopup

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.Language
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.new_.function.OperationalPopupApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.serializers.JsonHolder

class OperationalPopupCase {

    val helper = OperationalPopupHelper()
    /**
     * Held only by requestAndCacheDistribution, so a cache-miss fetch and a forced refresh run one
     * after the other rather than overlapping.
     */
    val mutex = Mutex()

    suspend fun recordTriggerAndGetAvailableOperationalPopups(
        position: OperationalPopupTriggerPosition,
    ): List<OperationalPopupItem> = withContext(Dispatchers.IO) {
        val account = Picchi.providerHolder
        // A user id counts only when the provider also reports both URLs. Otherwise the call is
        // treated as not signed in, and no state is read or written.
        val userId = account.userId()?.takeIf { account.hasBothUrls() }
        if (userId == null) {
            PicchiLogger.info(
                "OperationalPopupCase",
                "getAvailable skipped: position=${position.value}, reason=not_signed_in",
            )
            return@withContext emptyList()
        }

        var distribution = OperationalPopupRepo.getDistribution(userId)
        if (distribution.items.isEmpty()) {
            PicchiLogger.info(
                "OperationalPopupCase",
                "getAvailable cache empty: position=${position.value}, request distribution",
            )
            // trigger = false makes this a no-op if another call filled the cache while this one
            // waited on the mutex. If the fetch fails, the re-read below is still empty, so the
            // selection simply yields no items.
            requestAndCacheDistribution(trigger = false)
            distribution = OperationalPopupRepo.getDistribution(userId)
        }

        val state = OperationalPopupRepo.getState(userId)
        val items = distribution.items
        // A null app language falls back to Language.DEFAULT before being mapped to the code used
        // by the filter and the mapper.
        val language = languageCode(Picchi.language ?: Language.DEFAULT)
        val positionValue = position.value
        // The trigger is only counted when some item is configured for this position
        if (items.any { it.triggerPositions.contains(positionValue) }) {
            val counts = state.triggerPositionCounts
            counts[positionValue] = (counts[positionValue] ?: 0) + 1
        }
        // The day record's showCount only grows in recordOperationalPopupShown, so the limit of 3
        // counts reported displays, not trigger calls. After three reports today, a fourth trigger
        // returns an empty list, though its trigger count is still saved.
        val dayRecord = helper.getOrCreateDayRecord(state, position)
        val snapshot: List<OperationalPopupItem> = if (dayRecord.showCount >= 3) {
            PicchiLogger.info(
                "OperationalPopupSelector",
                "select blocked: position=${position.value}, reason=position_daily_limit, positionShowCount=${dayRecord.showCount}, max=3",
            )
            emptyList()
        } else {
            val shownIds = dayRecord.shownPopupIds.toSet()
            PicchiLogger.info(
                "OperationalPopupSelector",
                "select start: position=${position.value}, items=${items.size}, recordTrigger=true, positionShowCount=${dayRecord.showCount}, shownIds=${shownIds.joinToString()}",
            )
            // The filter gets the state, position, language and the ids already shown today at
            // this position. The survivors are ordered by priority, highest first; because the
            // sort is stable, ties keep distribution order. At most 3 are kept, so priorities 5,
            // 9, 5, 7 give 9, 7 and the first 5.
            val selected = items.asSequence()
                .filter(OperationalPopupFilter(helper, state, position, language, shownIds))
                .sortedByDescending { it.priority }
                .take(3)
                .map(OperationalPopupItemMapper(helper, language))
                .toList()
            PicchiLogger.info(
                "OperationalPopupSelector",
                "select result: position=${position.value}, size=${selected.size}, popupIds=${selected.joinToString { it.id }}",
            )
            selected
        }
        // Saved on both branches, so the incremented trigger count persists even when the daily
        // limit blocked selection.
        OperationalPopupRepo.saveState(userId, state)

        PicchiLogger.info(
            "OperationalPopupCase",
            "getAvailable result: position=${position.value}, distributionSize=${distribution.items.size}, resultSize=${snapshot.size}, popupIds=${snapshot.joinToString { it.id }}",
        )
        return@withContext snapshot
    }

    suspend fun recordOperationalPopupShown(
        position: OperationalPopupTriggerPosition,
        popupIds: ArrayList<String>,
    ) = withContext(Dispatchers.IO) {
        val account = Picchi.providerHolder
        val userId = account.userId()?.takeIf { account.hasBothUrls() }
        if (userId == null) {
            PicchiLogger.info(
                "OperationalPopupCase",
                "recordShown skipped: position=${position.value}, reason=not_signed_in",
            )
            return@withContext
        }

        val state = OperationalPopupRepo.getState(userId)
        val distribution = OperationalPopupRepo.getDistribution(userId)
        PicchiLogger.info(
            "OperationalPopupCase",
            "recordShown start: position=${position.value}, popupIds=${popupIds.joinToString()}, distributionSize=${distribution.items.size}",
        )
        // Blank ids are dropped and duplicates collapse, so ["a", "", "a", "b"] becomes ["a",
        // "b"]. If nothing remains, the state is saved back unchanged.
        val shownPopupIds = popupIds.filter { it.isNotBlank() }.distinct()
        if (shownPopupIds.isEmpty()) {
            PicchiLogger.info(
                "OperationalPopupSelector",
                "recordShown skipped: position=${position.value}, reason=empty_popup_ids",
            )
        } else {
            val now = helper.nowMillis()
            // An id missing from the distribution gets interval 0 below. If two items share a
            // popupId, associate keeps the later one's interval.
            val intervalDaysById = distribution.items.associate { it.popupId to it.intervalDays }
            val dayRecord = helper.getOrCreateDayRecord(state, position)
            val previousPositionShowCount = dayRecord.showCount
            val dayShownIds = dayRecord.shownPopupIds
            // Raised once per call, not once per id. Reporting ["a", "b"] together uses one of the
            // position's three daily slots.
            dayRecord.showCount = previousPositionShowCount + 1
            for (popupId in shownPopupIds) {
                if (!dayShownIds.contains(popupId)) {
                    dayShownIds.add(popupId)
                }
                // A popup's record is created on its first reported show and is then kept across
                // days until clearRecords.
                val record = state.popupRecords.getOrPut(popupId) { OperationalPopupShowRecord() }
                val previousShowCount = record.showCount
                val previousLastShownAt = record.lastShownAtMillis
                val intervalDays = intervalDaysById[popupId] ?: 0
                record.showCount += 1
                // The last shown time only matters for popups with a display interval
                if (intervalDays > 0) {
                    record.lastShownAtMillis = now
                }
                PicchiLogger.info(
                    "OperationalPopupSelector",
                    "recordShown consume: position=${position.value}, popupId=$popupId, intervalDays=$intervalDays, showCount=$previousShowCount->${record.showCount}, lastShownAt=$previousLastShownAt->${record.lastShownAtMillis}",
                )
            }
            PicchiLogger.info(
                "OperationalPopupSelector",
                "recordShown result: position=${position.value}, positionShowCount=$previousPositionShowCount->${dayRecord.showCount}, popupIds=${shownPopupIds.joinToString()}",
            )
        }
        OperationalPopupRepo.saveState(userId, state)
    }

    /**
     * Fire-and-forget on Picchi.scope. trigger = true forces a refetch even when a distribution is
     * already cached.
     */
    fun refreshDistribution() {
        Picchi.scope.launch(Dispatchers.IO) {
            requestAndCacheDistribution(trigger = true)
        }
    }

    suspend fun requestAndCacheDistribution(trigger: Boolean) {
        val account = Picchi.providerHolder
        // Returns silently when no signed-in user, without taking the lock.
        val userId = account.userId()?.takeIf { account.hasBothUrls() } ?: return
        mutex.withLock {
            // Checked inside the lock, so a waiting caller with trigger = false sees the cache the
            // previous holder just wrote and skips the request.
            if (!trigger && OperationalPopupRepo.getDistribution(userId).items.isNotEmpty()) {
                PicchiLogger.info(
                    "OperationalPopupCase",
                    "requestDistribution skipped: cache ready",
                )
                return
            }

            // Always requests with a null trigger position. Success overwrites the user's
            // distribution key with the encoded response. An error only logs, so any previously
            // cached distribution stays in use.
            when (val result = OperationalPopupApi.fetchDistribution(null)) {
                is OperationResult.SuccessResult -> {
                    val data = result.data
                    OperationalPopupRepo.storage.putString(
                        OperationalPopupRepo.buildKey(userId, "distribution"),
                        JsonHolder.json.encodeToString(OperationalPopupDistributionResponse.serializer(), data),
                    )
                    PicchiLogger.info(
                        "OperationalPopupCase",
                        "requestDistribution success, size=${result.data.items.size}",
                    )
                }

                is OperationResult.ErrorResult -> {
                    PicchiLogger.warn(
                        "OperationalPopupCase",
                        "requestDistribution failed: code=${result.errorCode}, message=${result.message}",
                    )
                }
            }
        }
    }

    /**
     * Passes straight through to the API on the IO dispatcher. The result is neither cached nor
     * applied to the state.
     */
    suspend fun fetchDistribution(triggerPosition: String?): OperationResult<OperationalPopupDistributionResponse> =
        withContext(Dispatchers.IO) {
            OperationalPopupApi.fetchDistribution(triggerPosition)
        }

    /**
     * The when covers every Language value with no else branch. PT_BR maps to "pt", without a
     * region.
     */
    private fun languageCode(language: Language): String {
        return when (language) {
            Language.ZH_HANS -> "zh-Hans"
            Language.EN -> "en"
            Language.PT_BR -> "pt"
            Language.JA -> "ja"
            Language.KO -> "ko"
            Language.TH -> "th"
        }
    }

    companion object {

        /**
         * 清除运营弹窗记录数据。
         * 仅清除运营弹窗的记录数据，不删除分布配置。
         */
        fun clearRecords(): Boolean {
            // Returns false only when no signed-in user is found. It reads and saves the state
            // directly, so it runs on the caller's thread.
            val account = Picchi.providerHolder
            val userId = account.userId()?.takeIf { account.hasBothUrls() } ?: return false
            val state = OperationalPopupRepo.getState(userId)
            // 重置所有记录
            state.totalTriggerCount = 0
            state.triggerPositionCounts.clear()
            state.popupRecords.clear()
            state.positionDayRecords.clear()
            OperationalPopupRepo.saveState(userId, state)
            PicchiLogger.info("OperationalPopupCase", "clearRecords success")
            return true
        }
    }
}
