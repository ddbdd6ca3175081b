package com.renvozo.picchi.business.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.foundation.style.PicchiTheme
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.business.subscription.view.RetentionPopupDialog

/**
 * The three actions are plain properties, not arguments. A fragment the system recreates starts
 * with them null.
 */
class RetentionPopupFragment : DialogFragment() {

    /** The popup's button: buys the retained product. */
    var onButtonTap: (() -> Unit)? = null
    /** Runs when the popup is closed, before it dismisses itself. */
    var onClose: (() -> Unit)? = null
    var onMembershipAgreementClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent full-screen theme lets the popup cover the whole window with no title
        // bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a config argument, built-in defaults are shown. mustCheck is false, so the
        // button works without ticking the agreement.
        val config = arguments?.getParcelable<RetentionPopupConfig>(KEY_RETENTION_CONFIG)
            ?: RetentionPopupConfig(
                title = "确认离开吗？",
                subtitle = "您有以下优惠可享受",
                couponContent = "连续包年",
                couponUnit = "¥",
                couponAmount = "30",
                tagText = "立减券",
                buttonTitle = "立即购买",
                agreementText = "同意《会员协议》，首年特价¥98，到期自动续费118/年，可随时取消",
                mustCheck = false,
                checkTips = "请先勾选同意《会员协议》按钮哦～",
                linkWords = "",
                backgroundImageURL = null,
                couponImageURL = null
            )
        return ComposeView(requireContext()).apply {
            setContent {
                PicchiTheme {
                    RetentionPopupDialog(
                        config = config,
                        onButtonTap = { onButtonTap?.invoke() },
                        // The close action runs first and only if it is set; dismiss always
                        // follows.
                        onClose = {
                            onClose?.invoke()
                            dismiss()
                        },
                        onMembershipAgreementClick = { onMembershipAgreementClick?.invoke() }
                    )
                }
            }
        }
    }

    /**
     * References to caller objects are dropped with the view. A view created again receives null
     * unless they are set anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onButtonTap = null
        onClose = null
        onMembershipAgreementClick = null
    }

    companion object {
        private const val KEY_RETENTION_CONFIG = "arg_retention_config"
    }
}
