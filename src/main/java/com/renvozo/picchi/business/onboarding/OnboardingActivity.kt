/*
 * Hosts the onboarding screen, marks onboarding done when it finishes, then sends the user on.
 * When the language identifier is "ko", the screen is never shown: onCreate only sets
 * pendingCompletionCheck, and onPostResume then runs handleOnboardingCompleted. Completion saves
 * the done flag and waits for configuration in determineCompletionType. It then opens the custom
 * subscription page, the SDK subscription overlay through FeatureSurveyActivity, or the
 * survey-or-main path in showFeatureSurveyOrMain. Branches that start another activity here also
 * finish this one.
 */
package com.renvozo.picchi.business.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import appcontext.AppContextHolder
import app.prefs.Prefs
import toast.ToastUtil
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.splash.StartupNavigator
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

class OnboardingActivity : BaseActivity() {

    // Set when the onboarding screen is skipped; completion is handled once the activity has resumed
    private var pendingCompletionCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val identifier = AppLanguage.load(AppContextHolder.context).identifier()
        // Returning before setBaseContent leaves this activity with no content of its own for that
        // language.
        if (identifier == "ko") {
            pendingCompletionCheck = true
            return
        }
        setBaseContent { innerPadding ->
            OnboardingScreen(innerPadding) { handleOnboardingCompleted() }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (pendingCompletionCheck) {
            // Cleared before the call so that a later resume does not run completion a second
            // time.
            pendingCompletionCheck = false
            handleOnboardingCompleted()
        }
    }

    fun handleOnboardingCompleted() {
        // The flag is saved before any navigation, so it stays set even if the coroutine below is
        // cancelled with the activity.
        Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
        OnboardingManager.ensureFirstInstallDate()
        SafeLogger.debug(TAG, "引导完成，判断完成后的流程类型")
        // lifecycleScope ties the wait to this activity; if the activity is destroyed during the
        // wait, no navigation happens.
        lifecycleScope.launch {
            val completionType = determineCompletionType()
            SafeLogger.debug(TAG, "完成类型: $completionType")
            when (completionType) {
                OnboardingCompletionType.SHOW_CUSTOM_SUBSCRIPTION ->
                    if (NetworkMonitor.isAvailable) {
                        SafeLogger.debug(TAG, "展示自研订阅页")
                        startActivity(Intent(this@OnboardingActivity, CustomSubscriptionActivity::class.java))
                        overridePendingTransition(R.anim.onboarding_activity_slide_in, R.anim.onboarding_activity_slide_out)
                        animateExit = false
                        finish()
                    } else {
                        ToastUtil.show(R.string.network_request_tip_no_network)
                        lifecycleScope.launch {
                            showFeatureSurveyOrMain()
                        }
                    }
                OnboardingCompletionType.SHOW_SDK_SUBSCRIPTION -> {
                    SafeLogger.debug(TAG, "展示中台SDK订阅页")
                    val intent = Intent(this@OnboardingActivity, FeatureSurveyActivity::class.java)
                    // The SDK page is reached through FeatureSurveyActivity with this extra set to
                    // true, not through a separate activity.
                    intent.putExtra("overlay_onboarding_sdk_vip", true)
                    startActivity(intent)
                    // Passing 0, 0 turns off the transition animation for this switch.
                    overridePendingTransition(0, 0)
                    animateExit = false
                    finish()
                }
                OnboardingCompletionType.SHOW_FEATURE_SURVEY_OR_MAIN ->
                    lifecycleScope.launch {
                        showFeatureSurveyOrMain()
                    }
            }
        }
    }

    private suspend fun determineCompletionType(): OnboardingCompletionType {
        // Waits for configuration, with a 5_000 ms limit, before the checks below read it.
        Picchi.waitUntilConfigured(5_000L)
        // Checks run in order, so the custom page wins when both pages apply; when neither
        // applies, the result is the survey-or-main path.
        return when {
            OnboardingManager.shouldShowCustomSubscriptionPage() ->
                OnboardingCompletionType.SHOW_CUSTOM_SUBSCRIPTION
            OnboardingManager.shouldShowSDKSubscriptionPageOnFirstInstall() ->
                OnboardingCompletionType.SHOW_SDK_SUBSCRIPTION
            else -> OnboardingCompletionType.SHOW_FEATURE_SURVEY_OR_MAIN
        }
    }

    private suspend fun showFeatureSurveyOrMain() {
        // Any exception while loading is logged and turned into an empty list, so a failure takes
        // the same path as having no survey items.
        val items = runCatching { OnboardingManager.ensureSurveyItemsLoaded() }
            .onFailure { e -> SafeLogger.error(TAG, "获取功能问卷数据失败", e) }
            .getOrElse { emptyList() }
        if (items.isEmpty()) {
            // With no survey items, the last subscription show date is recorded and startup
            // navigation carries on from here.
            OnboardingManager.recordLastSubscriptionShowDate()
            StartupNavigator.continueFlow(this@OnboardingActivity)
        } else {
            startActivity(Intent(this@OnboardingActivity, FeatureSurveyActivity::class.java))
            overridePendingTransition(R.anim.onboarding_activity_slide_in, R.anim.onboarding_activity_slide_out)
            finish()
        }
    }

    companion object {
        private const val TAG = "OnboardingActivity"
    }
}
