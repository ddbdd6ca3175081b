/*
 * Shows a full-screen dialog offering an add-on product alongside a main product, and reports the
 * result through RetainPopupCallback. show() styles the window, calls super.show(), and stops with
 * onShowFailed if the dialog did not appear. Otherwise it inflates the themed layout, loads the
 * background image, sets the button texts and logs exposure events. The confirm button leads to
 * onConfirmed. The negative button, the close button and the back key all lead to closeAndTrack
 * and onClosed. The isClosed flag makes sure only one of these exits runs its tracking and
 * callback.
 */
package com.renvozo.library.mtsubxml.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.graphics.Outline
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.databinding.TalnenixVipDialogAddOnRetentionBinding
import com.renvozo.library.mtsubxml.ui.RetainPopupCallback
import com.renvozo.library.mtsubxml.ui.RetainPopupTracker


internal class AddOnRetentionPopupDialog(
    private val activity: FragmentActivity,
    private val config: TalneNixWindowConfigForServe,
    private val popup: ProductListsData.RetainPopup,
    private val content: AddOnRetentionContent,
    private val callback: RetainPopupCallback
) : BaseFullScreenDialog(activity, config.themePathInt) {

    /**
     * Set by the confirm click and by closeAndTrack. Once it is true, closeAndTrack does nothing,
     * so close events and onClosed fire at most once and never after a confirm.
     */
    private var isClosed: Boolean = false

    @Suppress("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("InflateParams")
    @Suppress("RestrictedApi")
    override fun show() {
        window?.run {
            //保持系统UI布局稳定，沿用activity的systemUiVisibility
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE.or(activity.window.decorView.systemUiVisibility)
            // The navigation bar colour is resolved from the activity's theme, while the mask
            // below is resolved from the dialog's own context theme.
            val navigationBarValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.talnenix_color_backgroundPrimary, navigationBarValue, true)
            setNavigationBarColor(navigationBarValue.data)
            //设置dialog的背景，用于遮罩
            val maskValue = TypedValue()
            this@AddOnRetentionPopupDialog.context.theme.resolveAttribute(
                R.attr.talnenix_color_backgroundMaskOverlay,
                maskValue,
                true
            )
            setBackgroundDrawable(ColorDrawable(maskValue.data))
        }

        // super.show()之后不一定真正弹出，需要通过isShowing判断，未弹出时回调并返回
        super.show()
        // When the dialog did not appear, no content is inflated and no exposure or "shown"
        // tracking is sent.
        if (!isShowing) {
            callback.onShowFailed()
            return
        }

        // 设置内容
        val binding = TalnenixVipDialogAddOnRetentionBinding.inflate(
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).cloneInContext(
                ContextThemeWrapper(
                    context,
                    config.themePathInt
                )
            )
        )
        binding.apply {
            // 按轮廓裁剪
            addOnPopupContainer.apply {
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The corner radius is 16dp converted to pixels; at density 3.0 this gives
                        // a 48px radius on every corner.
                        outline.setRoundRect(0, 0, view.width, view.height, view.resources.displayMetrics.density * 16)
                    }
                }
                clipToOutline = true
            }
            // 背景
            val imageUrl = popup.background_image.trim()
            if (imageUrl.isBlank()) {
                addOnPopupBackground.setImageDrawable(null)
            } else {
                // android.resource:// 形式的地址优先按drawable资源加载
                val resourceName = imageUrl.substringAfterLast('/')
                val identifier = if (imageUrl.startsWith("android.resource://")) {
                    activity.resources.getIdentifier(resourceName, "drawable", activity.packageName)
                } else {
                    0
                }
                // getIdentifier returns 0 when no such drawable exists, so an unmatched resource
                // URL is passed to Glide as the raw string. Otherwise Glide gets the Int resource
                // id.
                val model: Any = if (identifier != 0) identifier else imageUrl
                Glide.with(activity)
                    .load(model)
                    .fitCenter()
                    .into(addOnPopupBackground)
            }
            // 文案
            addOnPopupPositive.text = activity.getString(
                R.string.talnenix_add_on_popup_positive,
                content.positiveTextArg
            )
            // Both button labels are format strings filled from the content arguments, so each
            // string resource must accept one argument.
            addOnPopupNegative.text = activity.getString(
                R.string.talnenix_add_on_popup_negative,
                content.negativeTextArg
            )
            // 事件
            addOnPopupPositive.setOnClickListener {
                // The flag is set before dismiss so that a later back key or button tap cannot
                // also run closeAndTrack. The confirm path sends only the tracker "ok" action,
                // with no StatisticsUtils click event.
                isClosed = true
                dismiss()
                trackAction("ok")
                callback.onConfirmed()
            }
            addOnPopupNegative.setOnClickListener {
                closeAndTrack()
            }
            addOnPopupClose.setOnClickListener {
                closeAndTrack()
            }
        }

        // The content view is set only after super.show() has confirmed the dialog is showing, and
        // the exposure events below follow it.
        setContentView(binding.root)

        // 曝光
        StatisticsUtils.vipCommonDialogEvent(
            "vip_add_on_retention_pop_exp",
            product_id = content.addOnProductId,
            trace_id = config.pointArgs.traceId,
            customParams = buildTrackParams()
        )
        // 点位
        StatisticsUtils.vipCommonDialogEvent(
            "add_on_popup_exp"
        )
        // This records "shown" for this popup code; trackAction later sends "ok" or "close"
        // through the same tracker with the same product ids.
        RetainPopupTracker.track(
            config,
            content.mainProductId,
            content.addOnProductId,
            popup.retain_popup_code,
            "shown"
        )

        // 弹窗事件
        // 防误触设置
        setCancelable(false)
        // 返回按钮
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) closeAndTrack()
            // Every back event, both down and up, returns true so the key is consumed; the close
            // action itself runs only on ACTION_UP, so one press closes once. Other keys return
            // false and keep their default handling.
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * This is the shared exit for the negative button, the close button and the back key. It sends
     * two click events and the tracker "close" action, then dismisses the dialog and calls
     * onClosed.
     */
    private fun closeAndTrack() {
        if (isClosed) return
        isClosed = true
        StatisticsUtils.vipCommonDialogEvent(
            "vip_add_on_retention_pop_click",
            product_id = content.addOnProductId,
            trace_id = config.pointArgs.traceId,
            customParams = buildTrackParams() + mapOf(
                "click_type" to "close"
            )
        )
        // The "button" parameter is sent as the string "0".
        StatisticsUtils.vipCommonDialogEvent(
            "add_on_popup_click",
            customParams = mapOf(
                "button" to 0.toString()
            )
        )
        trackAction("close")
        dismiss()
        callback.onClosed()
    }

    /**
     * These are the common tracking parameters used by the exposure event and by the close click,
     * which adds click_type to them.
     */
    private fun buildTrackParams(): Map<String, String> {
        return mapOf(
            "popup_biz_type" to popup.popup_biz_type.toString(),
            "popup_code" to popup.retain_popup_code,
            "main_product_id" to content.mainProductId,
            "add_on_product_id" to content.addOnProductId
        )
    }

    private fun trackAction(action: String) {
        RetainPopupTracker.track(
            config,
            content.mainProductId,
            content.addOnProductId,
            popup.retain_popup_code,
            action
        )
    }
}
