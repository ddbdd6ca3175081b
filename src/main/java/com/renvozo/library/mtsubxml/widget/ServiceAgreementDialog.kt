/*
 * Shows a service agreement web page inside a dialog whose card slides up from the screen bottom
 * and fades in. show() builds the view, reports exposure and wires all listeners; tapping agree
 * sets confirmed, calls the callback and animates out. Every close runs through the overridden
 * dismiss(), which reports a close event unless the user agreed and always calls
 * callback.onDismiss(). Animated exits run 300 ms and dismiss after a matching 300 ms delay, while
 * the back icon walks web history first.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renvozo.library.talnenix.core.io.SubscriptionMainScope
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.renvozo.library.mtsubxml.ui.CardFadeUpdateListener
import com.renvozo.webview.core.CommonWebView
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ServiceAgreementDialog(
    private val activity: Activity,
    val themeResId: Int,
    val serviceAgreementUrl: String,
    private val customParams: ConcurrentHashMap<String, String>,
    private val callback: Callback
) : BaseDialog(activity, themeResId) {

    /**
     * onClick fires on agree before the exit animation; onDismiss fires on every dismissal,
     * including the one after agreeing.
     */
    interface Callback {
        /**
         * 弹框消失
         */
        fun onDismiss()

        fun onClick()
    }

    private var webView: CommonWebView? = null

    /**
     * true 表示点击了同意
     */
    private var confirmed = false

    override fun dismiss() {
        super.dismiss()
        // confirmed is set only by the agree button, so closing by icon, back or the system
        // reports click_type close.
        if (!confirmed) {
            // Copies into a new HashMap so the shared customParams map never gains the click_type
            // key.
            val newMap = HashMap<String, String>(customParams)
            newMap["click_type"] = "close"
            StatisticsUtils.vipCommonDialogEvent(
                "vip_halfwindow_agreement_pop_click",
                customParams = newMap
            )
        }
        callback.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // 复写show方法来设置布局和动画，在此示例中，我们仍然直接调用setContentView
    override fun show() {
        // A transparent window background leaves only the card's own background visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.show()
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Cloning the inflater with themeResId makes attributes in the layout resolve against the
        // dialog theme, not the activity's.
        val newInflater =
            inflater.cloneInContext(ContextThemeWrapper(context, themeResId))

        val popView = newInflater.inflate(
            TalneNixResources.layout.talnenix_vip__fragment_vip_sub_agreement,
            null
        )
        webView = popView.findViewById(TalneNixResources.id.talnenix_vip__ll_vip_sub_product_webview)

        webView?.let {
            // 从主题中解析背景色
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(
                TalneNixResources.attr.talnenix_color_backgroundPrimary,
                typedValue,
                true
            )
            // typedValue.data is used directly as a color int, taken from the activity theme.
            it.setBackgroundColor(typedValue.data)
        }
        // The exposure event is sent each time show() runs, with the unmodified customParams.
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_agreement_pop_exp",
            customParams = customParams
        )
        val mIvBack =
            popView.requireViewById<FontIconView>(TalneNixResources.id.talnenix_vip__iv_vip_sub_back)
        val mIvClose2 = popView.requireViewById<View>(TalneNixResources.id.talnenix_vip__iv_vip_sub_close2)
        webView?.setWebViewClient(ServiceAgreementWebViewClient(this, mIvBack, mIvClose2))
        popView.requireViewById<TalneNixGradientBackgroundLayout>(TalneNixResources.id.talnenix_vip__ll_vip_sub_product_submit)
            .setOnClickListener(AgreeClickListener(this, popView))
        // The URL is loaded after the client is set, so the client also sees the first page load.
        webView?.loadUrl(serviceAgreementUrl)
        popView.requireViewById<FontIconView>(TalneNixResources.id.talnenix_vip__iv_vip_sub_close)
            .setOnClickListener(
                DialogViewClickListener(this, popView)
            )
        mIvBack.setOnClickListener(WebGoBackListener(this))
        popView.requireViewById<RelativeLayout>(TalneNixResources.id.talnenix_vip__ll_vip_sub_product_rll)
            .setOnClickListener(ServiceAgreementClickListener(this, popView))
        val mCardDisplayView =
            popView.requireViewById<RelativeLayout>(TalneNixResources.id.talnenix_vip__ll_vip_sub_product_rl)
        // 卡片从屏幕底部滑入并淡入
        mCardDisplayView.alpha = 0f
        // The slide starts one full screen height down, so a 2400 px tall display gives a starting
        // translationY of 2400 with alpha 0.
        val startY = popView.resources.displayMetrics.heightPixels.toFloat()
        mCardDisplayView.translationY = startY
        // Progress runs from 0 to 1 over 300 ms and is applied to the card together with startY.
        val cardAnimator = ValueAnimator.ofFloat(0f, 1f)
        cardAnimator.addUpdateListener(CardFadeUpdateListener(mCardDisplayView, mCardDisplayView, startY))
        cardAnimator.duration = 300
        cardAnimator.start()
        // The content view is set after super.show(), so the dialog's view is built on every
        // show() call.
        setContentView(popView)
    }

    /**
     * 开卡同意
     */
    private class AgreeClickListener(val dialog: ServiceAgreementDialog, val view: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.confirmed = true
            dialog.callback.onClick()
            dialog.animateOutAndDismiss(view)
        }
    }

    /**
     * Runs the exit animation from 1 to 0 using the card's current height, then dismisses once the
     * same 300 ms has passed.
     */
    fun animateOutAndDismiss(view: View) {
        //执行退出动画
        val layout = view.requireViewById<RelativeLayout>(
            TalneNixResources.id.talnenix_vip__ll_vip_sub_product_rl
        )
        // The height is read when the method is called, so the distance comes from the card's
        // current layout.
        val height = layout.height.toFloat()
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener(AlphaTranslationListener(layout, layout, height))
        animator.duration = 300
        animator.start()

        //  dismiss dialog after leave animation finished
        val mainScope = subscriptionWorkScope
        // The delay runs on the work scope and dismissal is moved to a main scope, so the UI call
        // stays on the main thread.
        mainScope.launch {
            delay(300)
            // isShowing stops a second dismiss if the dialog already closed during the delay,
            // which would otherwise report close and call onDismiss twice.
            SubscriptionMainScope().launch { if (isShowing) dismiss() }
        }

    }

    /**
     * Used by the close icon; confirmed stays false here, so the eventual dismiss reports a close
     * event.
     */
    private class DialogViewClickListener(val dialog: ServiceAgreementDialog, val view: View) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.animateOutAndDismiss(view)
        }
    }

    /**
     * 返回webview或者关闭
     */
    private class WebGoBackListener(private val dialog: ServiceAgreementDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // This acts only while the activity is alive. Back walks the web history first, then
            // dismisses at once with no exit animation.
            if (!dialog.activity.isFinishing && !dialog.activity.isDestroyed) {
                if (dialog.webView?.canGoBack() == true) {
                    dialog.webView?.goBack()
                } else {
                    // This immediate dismiss still goes through the overridden dismiss, so a close
                    // event is reported.
                    dialog.dismiss()
                }
            }
        }
    }


}
