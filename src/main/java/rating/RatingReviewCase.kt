/*
 * Decides whether to show the in-app rating prompt and keeps the per-user counters behind that
 * decision. shouldShowRating merges the remote rating config with defaults and reads counters from
 * the rating_review_case preferences under uid-prefixed keys. It then checks its gates in a fixed
 * order, logging the first one that fails and returning false. When every gate passes, it records
 * the showing and clears both save counters. recordSave bumps the save counters and then asks the
 * same question with the save threshold applied. A true result from either method has already
 * changed the stored state.
 */
package rating

import app.prefs.NamedPrefs
import app.providers.asBoolean
import app.providers.asConfigParams
import app.providers.asDouble
import app.providers.asInt
import app.providers.unwrapValue
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.lora.LoraBuyState
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.RatingConfig
import kotlin.math.sign
import kotlin.time.Clock

/**
 * 负责带Uid的存储
 */
class RatingReviewCase {
    /**
     * These preferences are shared by every user on the device; buildKey keeps each user's
     * counters apart.
     */
    private val store = NamedPrefs.of("rating_review_case")
    /**
     * App use time is measured from when this instance is created, not from install or process
     * start, so a new instance starts the wait from zero again.
     */
    private val createTime : Long = Clock.System.now().toEpochMilliseconds()

    fun shouldShowRating(checkSaveThreshold: Boolean): Boolean {
        // These defaults apply only when there is no rating entry. Once the entry exists, each
        // missing field takes the literal fallback below instead, so a missing enable means false.
        var config = RatingConfig()
        val ratingParams = ConfigConvertHelper.instance.getConfigs()["rating"]?.asConfigParams()
        if (ratingParams != null) {
            config = RatingConfig(
                ratingParams["enable"]?.unwrapValue()?.asBoolean() ?: false,
                ratingParams["app_use_time"]?.unwrapValue()?.asInt() ?: 30,
                ratingParams["interval"]?.unwrapValue()?.asDouble() ?: 14.0,
                ratingParams["max_count"]?.unwrapValue()?.asInt() ?: 3,
                ratingParams["save_count"]?.unwrapValue()?.asInt() ?: 3,
                ratingParams["save_image"]?.unwrapValue()?.asInt() ?: 3,
                ratingParams["use_save_count"]?.unwrapValue()?.asBoolean() ?: true,
            )
        }
        val now = Clock.System.now().toEpochMilliseconds()
        val appUseTimeMillis = now - createTime
        // Negative settings count as zero: appUseTime 30 gives 30,000 ms, and -5 gives 0, which
        // passes at once.
        val requiredAppUseTimeMillis = config.appUseTime.coerceAtLeast(0).toLong() * 1000L
        val shownCountKey = buildKey("shown_count")
        val shownCount = store.getInt(shownCountKey, 0)
        // With maxCount at 0 or below, a shownCount of 0 already reaches it, so the max-count gate
        // fails every time and the prompt is never shown.
        val maxCount = config.maxCount.coerceAtLeast(0)
        val lastShownTimeKey = buildKey("last_shown_time")
        val lastShownTime = store.getLong(lastShownTimeKey)
        // The interval is in days and may be fractional: 14.0 gives 1,209,600,000 ms, and 0.5
        // gives 43,200,000 ms.
        val intervalMillis = (config.interval.coerceAtLeast(0.0) * 24 * 60 * 60 * 1000).toLong()
        val lastShownTimeSign = lastShownTime.sign
        // A stored time of zero or less means the prompt has never been shown. The -1 is then only
        // a log value, because the interval gate also checks the sign.
        val sinceLastShownMillis = if (lastShownTimeSign > 0) now - lastShownTime else -1L
        // These two reads feed only the log; the save gate below reads the store again.
        val saveCount = store.getInt(buildKey("save_count"), 0)
        val saveImageCount = store.getInt(buildKey("save_image_count"), 0)
        val hasClickedGoReview = store.getBoolean(buildKey("has_clicked_go_review"), false)
        // The live LoRA check runs only when the stored flag is false, because || stops at the
        // first true.
        val hasLoraDissatisfied = store.getBoolean(buildKey("has_lora_dissatisfied"), false) || hasLoraDissatisfied()
        val isNetworkAvailable = Picchi.networkDetectionHolder.isNetworkAvailable()

        // Gates run in this order and the first failure wins, so the logged reason names only that
        // gate.
        if (!config.enable) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "rating disabled",
            )
            return false
        }
        // Once the flag is stored as true for this uid, the prompt stays off for that uid.
        if (hasClickedGoReview) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "go review clicked",
            )
            return false
        }
        if (hasLoraDissatisfied) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "lora dissatisfied",
            )
            return false
        }
        if (!isNetworkAvailable) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "network unavailable",
            )
            return false
        }
        // For example, 20 s after this instance was created with appUseTime 30, 20,000 < 30,000,
        // so the prompt is held back.
        if (appUseTimeMillis < requiredAppUseTimeMillis) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "app use time not enough",
            )
            return false
        }
        if (shownCount >= maxCount) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "max count reached",
            )
            return false
        }
        // For example, last shown 10 days ago with a 14-day interval: 864,000,000 < 1,209,600,000,
        // so it is too early.
        if (
            lastShownTimeSign > 0 &&
            sinceLastShownMillis < intervalMillis
        ) {
            logSkipReason(
                ratingCase = this,
                checkSaveThreshold = checkSaveThreshold,
                config = config,
                now = now,
                appUseTimeMillis = appUseTimeMillis,
                requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                shownCount = shownCount,
                maxCount = maxCount,
                lastShownTime = lastShownTime,
                sinceLastShownMillis = sinceLastShownMillis,
                intervalMillis = intervalMillis,
                saveCount = saveCount,
                saveImageCount = saveImageCount,
                hasClickedGoReview = hasClickedGoReview,
                hasLoraDissatisfied = hasLoraDissatisfied,
                isNetworkAvailable = isNetworkAvailable,
                reason = "interval not enough",
            )
            return false
        }
        // When checkSaveThreshold is false this gate is skipped, but a passing call still resets
        // both save counters below.
        if (checkSaveThreshold) {
            // useSaveCount chooses between two counters. save_count grows by one per recordSave
            // call; save_image_count grows by the sum of the counts passed. For example,
            // recordSave(2) twice gives save_count 2 and save_image_count 4, which meets a
            // saveImage of 3 but not a saveCount of 3.
            val thresholdReached = if (config.useSaveCount) {
                store.getInt(buildKey("save_count"), 0) >= config.saveCount.coerceAtLeast(0)
            } else {
                store.getInt(buildKey("save_image_count"), 0) >= config.saveImage.coerceAtLeast(0)
            }
            if (!thresholdReached) {
                logSkipReason(
                    ratingCase = this,
                    checkSaveThreshold = checkSaveThreshold,
                    config = config,
                    now = now,
                    appUseTimeMillis = appUseTimeMillis,
                    requiredAppUseTimeMillis = requiredAppUseTimeMillis,
                    shownCount = shownCount,
                    maxCount = maxCount,
                    lastShownTime = lastShownTime,
                    sinceLastShownMillis = sinceLastShownMillis,
                    intervalMillis = intervalMillis,
                    saveCount = saveCount,
                    saveImageCount = saveImageCount,
                    hasClickedGoReview = hasClickedGoReview,
                    hasLoraDissatisfied = hasLoraDissatisfied,
                    isNetworkAvailable = isNetworkAvailable,
                    reason = "save threshold not reached",
                )
                return false
            }
        }

        // Note the argument order used here: putInt takes the value first and the key second,
        // while putLong below takes the key first.
        store.putInt(shownCount + 1, shownCountKey)
        store.putLong(lastShownTimeKey, now)
        // Clearing the save counters makes the save threshold count from zero again after each
        // showing.
        store.putInt(0, buildKey("save_count"))
        store.putInt(0, buildKey("save_image_count"))
        return true
    }

    /**
     * Adds one to the save count and the clamped count to the image count, then returns
     * shouldShowRating with the threshold applied. A negative count adds nothing to images but
     * still counts as one save.
     */
    fun recordSave(count: Int): Boolean {
        val safeCount = count.coerceAtLeast(0)
        val saveCountKey = buildKey("save_count")
        store.putInt(store.getInt(saveCountKey, 0) + 1, saveCountKey)
        val saveImageCountKey = buildKey("save_image_count")
        store.putInt(store.getInt(saveImageCountKey, 0) + safeCount, saveImageCountKey)
        // A true result means the showing is already recorded in the store.
        return shouldShowRating(checkSaveThreshold = true)
    }

    private fun buildKey(name: String): String {
        // A null or blank uid maps to anonymous. For example, uid 42 gives 42_shown_count, and no
        // uid gives anonymous_shown_count, so all signed-out sessions share one set of counters.
        val userId = Picchi.providerHolder.userProvider.getUid().orEmpty()
            .ifBlank { "anonymous" }
        return "${userId}_$name"
    }

    private fun hasLoraDissatisfied(): Boolean {
        val loraState = Picchi.mainCase.state().loraState
        // True when any LoRA item finished training with BuyRejected or BuyDissatisfied feedback;
        // items in any other status are ignored.
        return loraState.items.value.any { item ->
            val successState = item.status as? TrainState.Success
            successState?.feedbackType is LoraBuyState.BuyRejected || successState?.feedbackType is LoraBuyState.BuyDissatisfied
        }
    }

    companion object {
        /**
         * Writes one info line with the reason and every input to the decision. The uid is logged
         * raw, without the anonymous fallback that buildKey uses.
         */
        private fun logSkipReason(
            ratingCase: RatingReviewCase,
            checkSaveThreshold: Boolean,
            config: RatingConfig,
            now: Long,
            appUseTimeMillis: Long,
            requiredAppUseTimeMillis: Long,
            shownCount: Int,
            maxCount: Int,
            lastShownTime: Long,
            sinceLastShownMillis: Long,
            intervalMillis: Long,
            saveCount: Int,
            saveImageCount: Int,
            hasClickedGoReview: Boolean,
            hasLoraDissatisfied: Boolean,
            isNetworkAvailable: Boolean,
            reason: String,
        ) {
            PicchiLogger.instance.info(
                "RatingReviewCase",
                "shouldShowRating false, reason=$reason, uid=${Picchi.providerHolder.userProvider.getUid().orEmpty()}, checkSaveThreshold=$checkSaveThreshold, now=$now, appStartTime=${ratingCase.createTime}, appUseMillis=$appUseTimeMillis, requiredAppUseMillis=$requiredAppUseTimeMillis, shownCount=$shownCount, maxCount=$maxCount, lastShownTime=$lastShownTime, sinceLastShownMillis=$sinceLastShownMillis, intervalMillis=$intervalMillis, saveCount=$saveCount, saveImageCount=$saveImageCount, hasClickedGoReview=$hasClickedGoReview, hasLoraDissatisfied=$hasLoraDissatisfied, isNetworkAvailable=$isNetworkAvailable, configEnable=${config.enable}, configAppUseTime=${config.appUseTime}, configInterval=${config.interval}, configMaxCount=${config.maxCount}, configSaveCount=${config.saveCount}, configSaveImage=${config.saveImage}, configUseSaveCount=${config.useSaveCount}"
            )
        }
    }
}
