/*
 * Turns subscription window callbacks into changes on the shared VipPayWindow controller. It
 * reloads VIP info with a different action object per callback and tracks whether the window is
 * showing. It decides product selection from SubscriptionRepo's VIP limit. Agreement, privacy and
 * contact callbacks log the tap and go through VipDialogHelper. On close, it uses up the
 * controller's one-shot onboarding fields to route to the feature survey or to
 * VipPayWindow.navigateNext.
 */
package com.renvozo.picchi.foundation.service

import android.app.Activity
import android.content.Intent
import androidx.compose.material3.qf
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.b_2.b_3
import com.renvozo.library.mtsubxml.ui.I3_2
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.onboarding.FeatureSurveyActivity
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.AppLogger
import com.renvozo.picchi.foundation.util.VipDialogHelper

class VipPayWindowListener(val controller: VipPayWindow) : b_3 {

    override fun u() {
        controller.loadVipInfo(qf(1))
    }

    override fun g(data: ProductListData.ListData, callback: I3_2) {
        // When VIP is limited, VipManager handles it and the callback gets false; otherwise it
        // gets true.
        if (SubscriptionRepo.isVipLimited()) {
            VipManager.handleVipLimited(null)
            callback.a(false)
        } else {
            callback.a(true)
        }
    }

    override fun e() {
        // Set here and cleared in h(), so it reflects the window between these two callbacks.
        controller.isWindowShowing.value = true
    }

    override fun l(payResult: PayResultData, data: ProductListData.ListData) {
        // Only a successful payment reloads VIP info; a failed one leaves it unchanged.
        if (payResult.isSucceed()) {
            controller.loadVipInfo(PostPurchaseAction())
        }
    }

    override fun C(activity: Activity, protocolType: Int) {
        AppLogger.info("VipPayWindow", "用户点击会员协议: protocolType=$protocolType")
        val url = VipDialogHelper.getVipAgreementUrl()
        VipDialogHelper.openWebPage(activity, url, R.string.key_vip_protocol_content, false)
    }

    override fun o(activity: Activity) {
        AppLogger.info("VipPayWindow", "用户点击隐私政策")
        val url = VipDialogHelper.getPrivacyPolicyUrl()
        // Same flag as the agreement page; only the URL and title resource differ.
        VipDialogHelper.openWebPage(activity, url, R.string.key_privacy_policy_content, false)
    }

    override fun H(activity: Activity) {
        AppLogger.info("VipPayWindow", "用户点击联系我们")
        VipDialogHelper.contactUs(activity)
    }

    override fun h() {
        controller.isWindowShowing.value = false
        // All onboarding fields are read and reset before any navigation, so a later close skips
        // this branch even if starting the survey throws.
        if (controller.fromOnboarding) {
            controller.fromOnboarding = false
            val openSurvey = controller.openSurveyAfterClose
            val activity = controller.onboardingActivity
            controller.openSurveyAfterClose = false
            controller.onboardingActivity = null
            if (openSurvey && activity != null) {
                // When the survey activity is itself the host, it is notified instead of being
                // started again.
                if (activity is FeatureSurveyActivity) {
                    AppLogger.info("VipPayWindow", "引导 SDK 订阅关闭，问卷在栈底，通知露出问卷 UI")
                    VipManager.dispatchOnboardingSdkVipOverlayDismissed()
                } else {
                    runCatching {
                        activity.startActivity(Intent(activity, FeatureSurveyActivity::class.java))
                        // MainActivity stays in the back stack; other hosts are replaced by the survey
                        if (activity !is MainActivity) {
                            activity.finish()
                        }
                        AppLogger.info("VipPayWindow", "引导 SDK 订阅关闭，进入功能问卷")
                    }.onFailure { e ->
                        AppLogger.error("VipPayWindow", "进入功能问卷失败", e)
                        // If starting the survey or finishing the host fails, this falls back to
                        // the normal next step.
                        VipPayWindow.navigateNext(activity)
                    }
                }
            } else {
                // Reached when no survey was requested or no activity was kept; navigateNext may
                // then receive null.
                VipPayWindow.navigateNext(activity)
            }
        }
    }

    override fun B() {
        // Reloads with RefreshVipInfoAction, unlike the post-purchase action used in l().
        controller.loadVipInfo(RefreshVipInfoAction())
    }
}
