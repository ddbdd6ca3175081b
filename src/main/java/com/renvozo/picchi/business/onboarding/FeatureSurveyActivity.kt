/*
 * Shows the onboarding feature survey, saves the user's choice and then opens MainActivity on a
 * cleared task. The normal path loads the items, goes straight to the main screen when there are
 * none, and otherwise logs an exposure event and renders the survey. In the overlay flow, a hold
 * screen stays up while a launcher posted to the decor view runs. Items preload in parallel, and
 * showSurveyIfReady renders only after both the preload and the VipManager callback have happened,
 * in either order. navigated and submitting keep the screen change and the save from running
 * twice.
 */
package com.renvozo.picchi.business.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

class FeatureSurveyActivity : BaseActivity() {

    /**
     * Stays true after a successful save because the activity finishes; it is reset only on
     * failure so the user can retry.
     */
    private var submitting = false
    /**
     * Set only by the VipManager callback; showSurveyIfReady does nothing until it is true.
     */
    var started = false
    /**
     * Null means the preload has not finished yet; an empty list means it finished with no items
     * or failed.
     */
    private var preloadedSurveys: List<FeatureSurveyItem>? = null
    private var navigated = false
    /** 本次进入为 [OVERLAY_ONBOARDING_SDK_VIP] 叠层流程：中台期间静默，之后再显示问卷 */
    private var overlayVipFlow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overlayVipFlow = false

        // Only a fresh launch takes the overlay path; a recreated activity falls through to the
        // normal flow below.
        if (intent.getBooleanExtra(OVERLAY_ONBOARDING_SDK_VIP, false) && savedInstanceState == null) {
            overlayVipFlow = true
            setBaseContent { HoldScreenDuringSdk() }
            lifecycleScope.launch {
                // A failure becomes an empty list, so showSurveyIfReady sends the user to the main
                // screen instead of leaving the wait screen up.
                val items = try {
                    OnboardingManager.ensureSurveyItemsLoaded()
                } catch (e: Throwable) {
                    SafeLogger.error("FeatureSurveyActivity", "preload survey failed", e)
                    emptyList()
                }
                preloadedSurveys = items
                // If the callback already fired, this call renders the survey; otherwise the
                // callback renders it later.
                if (started) showSurveyIfReady()
            }
            // post defers the launcher until after onCreate returns and the hold screen is set.
            window.decorView.post(FeatureSurveyVipLauncher(this))
            return
        }

        if (intent.getBooleanExtra(OVERLAY_ONBOARDING_SDK_VIP, false) && savedInstanceState != null) {
            SafeLogger.debug("FeatureSurveyActivity", "问卷页恢复，跳过中台叠层流程，直接加载问卷")
            launchNormalSurveyFlow()
            return
        }

        launchNormalSurveyFlow()
    }

    override fun onStart() {
        super.onStart()
        // 叠层流程中向 VipManager 注册回调
        if (overlayVipFlow) {
            // Reassigned on every start and cleared in onStop, so VipManager holds no callback
            // while this activity is stopped.
            VipManager.subWindowCallback = {
                // Once navigated is set, started stays as it is and the survey is not shown again.
                if (!navigated) {
                    started = true
                    showSurveyIfReady()
                }
            }
        }
    }

    override fun onStop() {
        if (overlayVipFlow) {
            VipManager.subWindowCallback = null
        }
        super.onStop()
    }

    private fun launchNormalSurveyFlow() {
        lifecycleScope.launch {
            // Unlike the overlay preload, an exception here is not caught.
            val items = OnboardingManager.ensureSurveyItemsLoaded()
            if (items.isEmpty()) {
                goToMainWhenEmpty()
                return@launch
            }
            AnalyticsUtil.trackEventWithParams(
                "onboarding_func_survey_exp",
                mapOf("func" to items.joinToString(",") { it.title })
            )
            setSurveyContent(items)
        }
    }

    private fun setSurveyContent(items: List<FeatureSurveyItem>) {
        setBaseContent { innerPadding ->
            FeatureSurveyScreen(
                innerPadding = innerPadding,
                items = items,
                onSkip = {
                    if (!submitting) {
                        SafeLogger.debug("FeatureSurveyActivity", "跳过问卷，已选功能: []")
                        // An empty selection is saved and tracked as "skip".
                        persistSurveySelectionThenComplete(emptyList())
                    }
                },
                onContinue = { selectedItems ->
                    submitSurvey(selectedItems)
                }
            )
        }
    }

    fun showSurveyIfReady() {
        if (navigated || !started) return
        val items = preloadedSurveys
        if (items == null) {
            // navigated stays false here, so the call made when the preload finishes can still
            // render the survey.
            setBaseContent { WaitForSurveyDataScreen() }
            return
        }
        if (items.isEmpty()) {
            SafeLogger.warn("FeatureSurveyActivity", "问卷预加载为空，进入主页")
            navigated = true
            goToMainWhenEmpty()
            return
        }
        // Set before rendering so later callbacks cannot show the survey or log the exposure
        // again.
        navigated = true
        AnalyticsUtil.trackEventWithParams(
            "onboarding_func_survey_exp",
            mapOf("func" to items.joinToString(",") { it.title })
        )
        setSurveyContent(items)
    }

    private fun goToMainWhenEmpty() {
        SafeLogger.debug("FeatureSurveyActivity", "问卷数据为空，进入主页")
        OnboardingManager.recordLastSubscriptionShowDate()
        val intent = Intent(this, MainActivity::class.java).apply {
            // Clearing the task removes this activity and any onboarding screens beneath it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        overridePendingTransition(R.anim.access_activity_close_enter, R.anim.access_activity_close_exit)
        finish()
    }

    private fun submitSurvey(selectedItems: List<FeatureSurveyItem>) {
        if (submitting) return
        val bizIds = selectedItems.map { it.id }
        SafeLogger.debug("FeatureSurveyActivity", "确认问卷，已选功能: $bizIds")
        persistSurveySelectionThenComplete(selectedItems)
    }

    private fun persistSurveySelectionThenComplete(selection: List<FeatureSurveyItem>) {
        if (submitting) return
        // Set before the coroutine starts, so taps during the save are ignored.
        submitting = true
        lifecycleScope.launch {
            try {
                OnboardingCase.saveFeatureSurveySelection(selection)
                val funcParam = if (selection.isEmpty()) "skip" else selection.joinToString(",") { it.title }
                AnalyticsUtil.trackEventWithParams("onboarding_func_survey_click", mapOf("func" to funcParam))
                completeSurveyAndGoToMain()
            } catch (e: Exception) {
                // Only a failed save re-enables skip and continue; the user stays on the survey.
                submitting = false
                SafeLogger.error(
                    "FeatureSurveyActivity",
                    "saveFeatureSurveySelection failed: ${e.message}",
                    e
                )
            }
        }
    }

    private fun completeSurveyAndGoToMain() {
        SafeLogger.debug("FeatureSurveyActivity", "问卷完成，进入主页")
        OnboardingManager.recordLastSubscriptionShowDate()
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        overridePendingTransition(R.anim.access_activity_close_enter, R.anim.access_activity_close_exit)
        finish()
    }

    companion object {
        /**
         * Boolean intent extra; when true on a fresh launch, it selects the overlay flow.
         */
        const val OVERLAY_ONBOARDING_SDK_VIP = "overlay_onboarding_sdk_vip"
    }

}
