/*
 * Fetches and claims free reward balances from the server, always on the IO dispatcher. Each
 * function first returns null unless the provider holder has both URLs, then calls HttpApi and
 * turns a SuccessResult2 into RewardFree, or an ErrorResult into null. Claims can be limited to
 * once per day using a millisecond timestamp kept in DayChangeUtils.prefs, which is written only
 * after a successful claim.
 */
package com.renvozo.picchi.business.subscription

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.datetime.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GetRewardFree {
    /**
     * Copies all five server fields, both tokens and the free, trial and paid balances, and does
     * not write or check any stored timestamp.
     */
    suspend fun getBalanceRewardFree(): RewardFree? = withContext(Dispatchers.IO) {
        if (!Picchi.providerHolder.hasBothUrls())  {
            PicchiLogger.warn("GetRewardFreeCase", "getBalanceRewardFree: user not signed in")
            return@withContext null
        }

        when (val result = HttpApi.getBalanceRewardFree()) {
            is OperationResult.SuccessResult2 -> {
                return@withContext RewardFree(
                    agentToken = result.data.agentToken,
                    loraToken = result.data.loraToken,
                    freeBalance = result.data.freeBalance,
                    trialBalance = result.data.trialBalance,
                    paidBalance = result.data.paidBalance,
                )
            }

            is OperationResult.ErrorResult -> {
                return@withContext null
            }
        }
    }

    /**
     * With onlyCallInNewDay false the daily check is skipped entirely, so the claim request goes
     * out on every call.
     */
    suspend fun claimRewardFree(onlyCallInNewDay: Boolean = false): RewardFree? = withContext(Dispatchers.IO) {
        if (!Picchi.providerHolder.hasBothUrls()) {
            PicchiLogger.warn("GetRewardFreeCase", "GetRewardFreeCase: user not signed in")
            return@withContext null
        }

        if (onlyCallInNewDay) {
            val lastMs = DayChangeUtils.prefs.getLong("last_get_reward_free_time_ms")
            if (!DayChangeUtils.isDifferentDay(lastMs)) {
                PicchiLogger.info("GetRewardFreeCase", "[invoke] skip GetRewardFree: not new day, lastMs=$lastMs")
                return@withContext null
            }
        }

        when (val result = HttpApi.getRewardFree()) {
            is OperationResult.SuccessResult2 -> {
                // The time is stored only on success, so a failed claim can be retried on the same
                // day.
                DayChangeUtils.prefs.putLong("last_get_reward_free_time_ms", Clock.System.now().toEpochMilliseconds())
                // Only the two tokens are set here, so the balance fields keep their constructor
                // defaults.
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
