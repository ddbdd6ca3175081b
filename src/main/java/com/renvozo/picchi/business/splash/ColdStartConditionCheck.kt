package com.renvozo.picchi.business.splash

import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.basic.AppPrefs
import com.renvozo.picchi.foundation.service.OnboardingManager
import io.ktor.http.Cookie

/**
 * 流程步骤条件；index 为 0 时检查冷启订阅页是否展示
 */
class ColdStartConditionCheck(
    val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Only index 0 performs the cold-start check. Any other index returns Cookie.b().
        if (index != 0) {
            return Cookie.serializer()
        }

        // Runs only on Google builds once onboarding is completed.
        if (!BuildConfig.IS_GOOGLE || !OnboardingManager.hasCompletedOnboarding()) {
            return false
        }

        OnboardingManager.ensureFirstInstallDate()

        // 检查订阅窗口
        val firstInstallDate = OnboardingManager.getFirstInstallDate()
        val inSubscriptionWindow = if (firstInstallDate != null) {
            val daysSince = OnboardingManager.daysBetween(firstInstallDate, System.currentTimeMillis())
            // Shown only 1 or 2 days after the first install. Day 0 and day 3 or later are excluded.
            daysSince in 1..2
        } else {
            false
        }

        if (!inSubscriptionWindow) {
            return false
        }

        // 检查是否已展示过订阅
        val subscriptionShowDateKey = "OnboardingManager.lastSubscriptionShowDate"
        val lastSubscriptionShowDate =
            AppPrefs.getLong(subscriptionShowDateKey).takeIf { it > 0L }

        return if (lastSubscriptionShowDate != null) {
            // At most once per calendar day.
            !OnboardingManager.isSameDay(lastSubscriptionShowDate, System.currentTimeMillis())
        } else {
            true
        }
    }
}
