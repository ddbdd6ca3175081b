/*
 * Builds a predicate that is true only on Google builds after onboarding, when the install age is
 * 1 or 2 days and no hint is recorded for today.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.basic.AppPrefs
import com.renvozo.picchi.foundation.service.OnboardingManager

private fun subscriptionHintCondition(): () -> Boolean = condition@{
    if (BuildConfig.IS_GOOGLE && OnboardingManager.hasCompletedOnboarding()) {
        OnboardingManager.ensureFirstInstallDate()
        val firstInstallDate = OnboardingManager.getFirstInstallDate()
        if (firstInstallDate != null) {
            val days = OnboardingManager
                .daysBetween(firstInstallDate, System.currentTimeMillis())
            // Day 0 and day 3 onward give false; e.g. days = 2 passes.
            if (days in 1..2) {
                val lastShowDate = AppPrefs.getLong(
                    "OnboardingManager.lastSubscriptionShowDate"
                ).takeIf { it > 0L }
                return@condition if (lastShowDate != null) {
                    !OnboardingManager.isSameDay(lastShowDate, System.currentTimeMillis())
                } else true
            } else {
                return@condition false
            }
        }
    }
    
    // Also the result when the build isn't Google, onboarding is incomplete, or there is no
    // install date.
    false
}
