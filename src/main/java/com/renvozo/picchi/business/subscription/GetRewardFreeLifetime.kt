/*
 * Claims the lifetime free reward with the same steps as the daily claim: a sign-in check, an
 * optional once-per-day limit, the HTTP call, and then a RewardFree holding only the tokens. The
 * result is null on any skip or error.
 */
package com.renvozo.picchi.business.subscription

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.datetime.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GetRewardFreeLifetime {
    suspend fun claimRewardFreeLifetime(onlyCallInNewDay: Boolean = false): RewardFree? = withContext(Dispatchers.IO) {
        if (!Picchi.providerHolder.hasBothUrls()) {
            PicchiLogger.warn("GetRewardFreeCase", "GetRewardFreeLifetime: user not signed in")
            return@withContext null
        }

        if (onlyCallInNewDay) {
            // This key differs from the daily claim's key, so the two claims are limited
            // independently of each other.
            val lastMs = DayChangeUtils.prefs.getLong("last_get_reward_free_lifetime_time_ms")
            if (!DayChangeUtils.isDifferentDay(lastMs)) {
                PicchiLogger.info("GetRewardFreeCase", "[invoke] skip GetRewardFreeLifetime: not new day, lastMs=$lastMs")
                return@withContext null
            }
        }

        when (val result = HttpApi.getRewardFreeLifetime()) {
            is OperationResult.SuccessResult2 -> {
                // The timestamp is written only after success, so a failed call leaves the next
                // attempt open on the same day.
                DayChangeUtils.prefs.putLong("last_get_reward_free_lifetime_time_ms", Clock.System.now().toEpochMilliseconds())
                return@withContext RewardFree(
                    agentToken = result.data.agentToken,
                    loraToken = result.data.loraToken,
                )
            }

            is OperationResult.ErrorResult -> {
                return@withContext null
            }
        }
    }
}
