/*
 * Drives the usage detail page: state starts from a default config, and load replaces it with one
 * built from the reward token progress request. A failed request keeps the default config but adds
 * a refresh button and a toast message, which the screen clears through clearToast. The page
 * exposure event is sent for the first load outcome only, success or failure.
 */
package com.renvozo.picchi.business.setting

import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.settings.RewardTokenProgressResponse
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.toLabel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UsageDetailViewModel : BaseViewModel() {

    /**
     * Dependencies are held as function values; the initial state, load and reportPageExposure all
     * call through them.
     */
    private val stringProvider: (Int) -> String = ::usageDetailString
    private val sendAnalyticsEvent: (String, Map<String, Any>) -> Unit = AnalyticsUtil::trackEventWithParams
    /**
     * Evaluated on each call, so upgrade card visibility follows the provider state at every load.
     */
    private val showUpgradeCard: () -> Boolean = { Picchi.providerHolder.hasBothUrls() }
    private val requestConfig: suspend () -> RewardTokenProgressResponse = ::requestRewardTokenProgress

    private val uiState = MutableStateFlow(
        UsageDetailUiState(
            config = defaultUsageDetailConfig(stringProvider, showUpgradeCard())
        )
    )

    val state = uiState.asStateFlow()
    private var reported = false

    val upgradeIconRes = if (BuildConfig.IS_GOOGLE) {
        R.drawable.ic_usage_upgrade_new_card_top_banner_v2
    } else {
        R.drawable.ic_upgrade_card_top_bg
    }

    fun refresh() {
        viewModelScope.launch {
            load()
        }
    }

    suspend fun load() {
        // A call made while a load is still in flight returns without sending a second request.
        if (uiState.value.isLoading) return

        uiState.update { it.copy(isLoading = true) }

        try {
            val upgradeCardVisible = showUpgradeCard()
            val config = requestConfig().toUsageDetailConfig(upgradeCardVisible, stringProvider)
            // A fresh state rather than a copy, so isLoading and any earlier refresh button or
            // toast fall back to UsageDetailUiState's defaults.
            uiState.value = UsageDetailUiState(config = config)
            reportPageExposure(success = true, config = config)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation, such as viewModelScope being cleared, is not
            // turned into an error toast.
            throw e
        } catch (error: Throwable) {
            // Only a UsageDetailRequestError with NETWORK_ERROR maps to no_network; any other
            // throwable shows the generic failure text.
            val messageRes = if ((error as? UsageDetailRequestError)?.code == ErrorCode.NETWORK_ERROR) {
                R.string.no_network
            } else {
                R.string.failed
            }
            // On failure the default config still fills the page, so the screen never stays empty,
            // and the refresh button lets the user try again.
            uiState.value = UsageDetailUiState(
                config = defaultUsageDetailConfig(stringProvider, showUpgradeCard()),
                showRefreshButton = true,
                toastMessage = stringProvider(messageRes)
            )
            reportPageExposure(success = false, config = null)
        }
    }

    /** Called once the toast has been shown, so the same message is not shown again. */
    fun clearToast() {
        uiState.update { it.copy(toastMessage = null) }
    }

    // Sends the page exposure event only once per view model.
    private fun reportPageExposure(
        success: Boolean,
        config: UsageDetailConfig?
    ) {
        // If the first load fails and a retry succeeds, only the failure event, with is_success 0,
        // is sent.
        if (reported) return
        reported = true
        val vipLevel = toLabel(VipManager.getVipMemberType())
        val titlePercent = if (success) {
            // Items with percent texts 30% and 75% give 30%,75%; no items gives an empty string.
            config?.items?.joinToString(",") { it.usedPercentText }.orEmpty()
        } else {
            ""
        }

        sendAnalyticsEvent(
            "picchi_credit_page_exp",
            mapOf(
                "is_success" to if (success) 1 else 0,
                "vip_level_now" to vipLevel,
                "title_percent" to titlePercent
            )
        )
    }
}
