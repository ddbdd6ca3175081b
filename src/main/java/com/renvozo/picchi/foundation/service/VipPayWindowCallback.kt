/*
 * Relays the pay window launcher's callbacks to a VipPayWindow by reading and writing its flags
 * directly. The link-style callbacks open the privacy policy, the membership agreement or the
 * feedback page. onPayRequested blocks payment for restricted VIP accounts. A successful pay
 * result marks success and refetches VIP info. onRetry later uses those flags to finish the flow
 * and to send onboarding on to the survey or the main screen.
 */
package com.renvozo.picchi.foundation.service

import android.app.Activity
import android.content.Intent
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.ui.OnceResultCallback
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.onboarding.FeatureSurveyActivity
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

class VipPayWindowCallback(@JvmField val owner: VipPayWindow) : TalneNixXmlLauncher.PayWindowCallback {

    override fun onWindowClosing(activity: Activity) {
        SafeLogger.d("VipPayWindow", "用户点击隐私政策")
        AppSupportUtil.openWebPage(
            activity,
            AppSupportUtil.privacyPolicyUrl,
            R.string.about_privacy_policy,
            false
        )
    }

    override fun onClose() {
        // Sets the owner's loading flag, which onRetry clears again.
        owner.loadingFlow.value = true
    }

    override fun onStop() {
        // Refetches VIP info with an empty lambda, whereas SubscriptionCallback's hide handler
        // supplies NETWORK_FORCED.
        owner.prefetchVipInfo { }
    }

    override fun onActivityResult(activity: Activity, protocolType: Int) {
        SafeLogger.d(
            "VipPayWindow",
            "用户点击会员协议: protocolType=$protocolType"
        )
        AppSupportUtil.openWebPage(
            activity,
            AppSupportUtil.membershipAgreementUrl,
            R.string.about_membership_agreement,
            false
        )
    }

    override fun onWindowReady(activity: Activity) {
        SafeLogger.d("VipPayWindow", "用户点击联系我们")
        AppSupportUtil.reportAndOpenFeedback(activity)
    }

    /**
     * Answers the one-shot callback on whether payment may go ahead: restricted VIP accounts see
     * the risk alert and get false, and everyone else gets true.
     */
    override fun onPayRequested(
        data: ProductListData.ListData,
        callback: OnceResultCallback
    ) {
        if (SubscriptionRepo.isVipRestricted()) {
            VipManager.showRiskLimitedMemberAlert(null)
            callback.onShouldProceedWithPaymentWithProduct(false)
        } else {
            callback.onShouldProceedWithPaymentWithProduct(true)
        }
    }

    override fun onRetry() {
        owner.loadingFlow.value = false

        SafeLogger.d(
            "VipPayWindow",
            "功能订阅页已销毁：paymentSucceeded=${owner.isPopupShowing}, vipInfoUpdated=${owner.isPopupDismissed}"
        )
        owner.isPopupPending = true

        // isPopupShowing is set only by a successful onPayResult, so without it the flow finishes
        // as failed. With it, success is reported only if isPopupDismissed is also set; otherwise
        // neither branch calls finishFlow here.
        if (!owner.isPopupShowing) {
            owner.finishFlow(false)
        } else if (owner.isPopupDismissed) {
            owner.finishFlow(true)
        }

        // isAutoRenew is reset first so this routing runs once. isPaying and fragmentActivity are
        // copied before being cleared, so the owner keeps no activity reference afterwards.
        if (owner.isAutoRenew) {
            owner.isAutoRenew = false
            val performJump = owner.isPaying
            val currentActivity = owner.fragmentActivity
            // 清除状态
            owner.isPaying = false
            owner.fragmentActivity = null

            // Jumps to the survey only when isPaying was set and an activity was kept. For
            // example, isPaying false goes straight to navigateToMain, even with a null activity.
            if (performJump && currentActivity != null) {
                if (currentActivity is FeatureSurveyActivity) {
                    // 问卷已在栈底，只通知问卷 UI
                    SafeLogger.d(
                        "VipPayWindow",
                        "引导 SDK 订阅关闭，问卷在栈底，通知露出问卷 UI"
                    )
                    VipManager.subWindowCallback?.let { callback ->
                        callback()
                    }
                } else {
                    try {
                        currentActivity.startActivity(
                            Intent(currentActivity, FeatureSurveyActivity::class.java)
                        )
                        // MainActivity stays in the back stack, and any other launching activity
                        // is finished so the survey replaces it.
                        if (currentActivity !is MainActivity) {
                            currentActivity.finish()
                        }
                        SafeLogger.d(
                            "VipPayWindow",
                            "引导 SDK 订阅关闭，进入功能问卷"
                        )
                    } catch (e: Throwable) {
                        SafeLogger.e(
                            "VipPayWindow",
                            "进入功能问卷失败", e
                        )
                        // If starting the survey throws, falls back to the main screen.
                        VipPayWindow.navigateToMain(currentActivity)
                    }
                }
            } else {
                VipPayWindow.navigateToMain(currentActivity)
            }
        }
    }

    override fun onPayResult(
        payResult: PayResultData,
        data: ProductListData.ListData
    ) {
        if (payResult.isSucceed) {
            // Ignores repeat success reports while isPopupShowing stays set, so the flag flip and
            // VIP refetch happen once.
            if (!owner.isPopupShowing) {
                owner.isPopupShowing = true
                SafeLogger.d("VipPayWindow", "功能订阅支付成功，等待会员信息刷新和订阅页销毁")

                owner.prefetchVipInfo { }
            }
        }
    }

    override fun onDialogDismiss() {
        owner.prefetchVipInfo { }
    }
}
