package com.renvozo.picchi.business.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.input.internal.o
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.foundation.service.ProductPurchaseAction
import com.renvozo.picchi.foundation.service.RetentionCloseAction

/**
 * The services and input state are plain properties, not arguments. A fragment the system
 * recreates starts with them null.
 */
class RetentionPopupFragment : DialogFragment() {

    var subscriptionService: ProductPurchaseAction? = null
    var vipService: RetentionCloseAction? = null
    var inputState: o? = null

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
        // Without a config argument, built-in defaults are shown. contractSelectedDefault is
        // false, so the agreement starts unticked.
        val config = arguments?.getParcelable<RetentionPopupConfig>(KEY_RETENTION_CONFIG)
            ?: RetentionPopupConfig(
                title = "确认离开吗？",
                privilege = "您有以下优惠可享受",
                productExclusiveLabel = "连续包年",
                yuanSymbol = "¥",
                price = "30",
                privilegeButton = "立减券",
                immediatePurchaseButton = "立即购买",
                contractProtocolText = "同意《会员协议》，首年特价¥98，到期自动续费118/年，可随时取消",
                contractSelectedDefault = false,
                layerHint = "请先勾选同意《会员协议》按钮哦～",
                layerVideoUrl = "",
                layerVideoImage = null,
                productExclusiveData = null
            )
        return ComposeView(requireContext()).apply {
            setContent {
                RetentionPopupHost(
                    config = config,
                    subscriptionService = subscriptionService,
                    vipService = vipService,
                    inputState = inputState
                )
            }
        }
    }

    /**
     * References to caller objects are dropped with the view. A view created again receives null
     * unless they are set anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscriptionService = null
        vipService = null
        inputState = null
    }

    companion object {
        private const val KEY_RETENTION_CONFIG = "arg_retention_config"
    }
}
