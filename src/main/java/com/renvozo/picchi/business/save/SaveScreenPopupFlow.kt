/*
 * Picks which popup the save screen shows when it opens, in order: the discount popup, then an
 * operational popup, then the praise dialog. The discount path only calls
 * SaveDiscountPopupManager.show and returns early, so the later popups are skipped. Both ways out
 * of the function call saveConfigManager.onPopupFlowFinished().
 */
package com.renvozo.picchi.business.save

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.common.operationpopup.OperationalPopupCoordinator
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.business.save.viewmodel.SaveImageItem
import com.renvozo.picchi.business.save.viewmodel.SaveViewModel
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import app.deeplink.Destination
import app.prefs.Prefs

/**
 * 功能：Save 屏启动时的弹窗编排。
 *
 * [SavePopup.Discount] 优先；否则 [OperationalPopupCoordinator]，再否则好评弹窗。
 */
internal suspend fun saveScreenPopupFlow(
    viewModel: SaveViewModel,
    context: Context,
    onDeepLink: (Destination) -> Unit,
    images: List<SaveImageItem>,
    showPraiseDialog: MutableState<Boolean>,
) {
    // Starts save-page duration tracking on every run, whichever popup follows.
    PageUseDurationAnalyticsUtil.enterPage(PageUseDurationAnalyticsUtil.Page.SAVE)
    // True only outside production with the debug flag set. It skips the session check but still
    // gives way to an operational popup.
    val forceShowAppReviewEveryTime = DebugEnvConfig.isProduction().not() &&
        Prefs.of("debug_runtime_flags").getBoolean("force_show_app_review_prompt_every_time", false)
    val activePopup = SavePopup.Discount
    when (activePopup) {
        SavePopup.Discount -> {
            // Needs LoRA enabled, at most one recorded LoRA apply (an unset count reads as 0) and
            // the consumed flag not yet set.
            val shouldShowDiscountPopup = Picchi.mainCase.loraManager.isLoraEnabled() &&
                Prefs.getInt("key_lora_apply_count", 0) <= 1 &&
                !Prefs.getBoolean("key_lora_save_discount_popup_consumed", false)
            if (shouldShowDiscountPopup) {
                // 标记折扣弹窗已消费
                if (Picchi.mainCase.loraManager.isLoraEnabled() &&
                    Prefs.getInt("key_lora_apply_count", 0) <= 1 &&
                    !Prefs.getBoolean("key_lora_save_discount_popup_consumed", false)
                ) {
                    // Saving the consumed flag before showing makes the popup one-shot, because
                    // the third clause fails on later runs.
                    Prefs.putBoolean("key_lora_save_discount_popup_consumed", true)
                }
                SaveDiscountPopupManager.show(
                    touchType = 5,
                    materialId = null,
                )
                Picchi.mainCase.saveConfigManager.onPopupFlowFinished()
                return
            }
        }
        else -> Unit
    }
    val fragmentActivity = context as? FragmentActivity
    // Without a FragmentActivity the coordinator is not asked and the popup counts as not shown.
    val operationalPopupShown = if (null != fragmentActivity) {
        OperationalPopupCoordinator.showIfNeeded(
            activity = fragmentActivity,
            triggerPosition = OperationalPopupTriggerPosition.SAVE_PAGE,
            onNavigate = onDeepLink,
        )
    } else {
        false
    }
    // The praise dialog is only raised here through the state flag, and only when no operational
    // popup was shown.
    if (!operationalPopupShown &&
        (forceShowAppReviewEveryTime || Picchi.mainCase.sessionHolder.shouldShowAppReview(sizeOfMedias = images.size))
    ) {
        showPraiseDialog.value = true
    }
    Picchi.mainCase.saveConfigManager.onPopupFlowFinished()
}
