/*
 * Shows a full-screen translucent dialog whose Compose content renders a retention offer. The
 * configuration is read from the fragment arguments, with a built-in default when it is missing.
 * The popup's dismiss and confirm callbacks go to dismissWithType and setResultAndDispatch. The
 * three service references set from outside are cleared when the view is destroyed.
 */
package com.renvozo.picchi.business.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.renvozo.picchi.business.home.views.SwitchActionRunner
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.foundation.service.RetentionButtonTapListener
import com.renvozo.picchi.foundation.service.SubscriptionDismissAction

class RetentionPopupDialogFragment : DialogFragment() {

    /**
     * The caller assigns these after construction. They are held only while the view exists, since
     * onDestroyView resets all three to null.
     */
    var subscriptionService: RetentionButtonTapListener? = null
    var userService: SubscriptionDismissAction? = null
    var homeView: SwitchActionRunner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent fullscreen theme with no title bar lets the popup cover the whole window
        // while what lies beneath stays visible.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 从参数中读取配置
        val config = arguments?.getParcelable<RetentionPopupConfig>("arg_retention_config")
        // 参数缺失时使用默认配置
            ?: RetentionPopupConfig(
                title = "确认离开吗？",
                subtitle = "您有以下优惠可享受",
                productName = "连续包年",
                priceSymbol = "¥",
                priceText = "30",
                promoTitle = "立减券",
                ctaText = "立即购买",
                agreement = "同意《会员协议》，首年特价¥98，到期自动续费118/年，可随时取消",
                needsShake = false,
                "请先勾选同意《会员协议》按钮哦～",
                "",
                null,
                null,
            )

        return ComposeView(requireContext()).apply {
            setContent {
                // Dismissing from the popup reports DismissActionType.UNKNOWN. Confirming wraps
                // the callback's value in RetentionDecision.Confirm.
                RetentionPopupDialog(
                    config = config,
                    onDismiss = { this@RetentionPopupDialogFragment.dismissWithType(DismissActionType.UNKNOWN) },
                    onConfirm = {
                        setResultAndDispatch(RetentionDecision.Confirm(it))
                    }
                )
            }
        }
    }

    /**
     * 显式销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // These are cleared after super so the listeners are not kept past the view's lifetime. A
        // fragment whose view is created again needs them assigned anew.
        subscriptionService = null
        userService = null
        homeView = null
    }


}
