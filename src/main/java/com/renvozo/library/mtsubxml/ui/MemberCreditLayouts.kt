/*
 * Adjusts margins and heights in the member credit purchase layout by finding views by id under a
 * root view and editing their layout params in place. Spacing comes from theme attributes, with
 * dimen resources as the fallback. The spacing setters return early when the margin already
 * matches, so layoutParams is reassigned, and layout requested, only on a real change.
 * adjustCreditHeaderHeight and calculateMinHeight both measure the content through
 * measureCreditContent and place it below the height given by getOptionBarHeight.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renvozo.library.mtsubxml.util.dp
import app.pricing.ProtocolTextHelper
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * 会员积分区域的布局与协议文字辅助方法。
 */
object MemberCreditLayouts {
    /**
     * 按是否使用样式间距设置协议区域的底部 margin。
     */
    fun applyAgreementBottomSpacing(root: View, agreement: View, useStyleSpacing: Boolean) {
        // Only margin-aware params carry bottomMargin; with any other params type the view is left
        // unchanged.
        val params = agreement.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val spacing = if (useStyleSpacing) {
            root.resolveDimensionPixelSize(
                R.attr.talnenix_spacingMemberCreditPurchaseBottom_spacing,
                R.dimen.talnenix_member_credit_purchase_bottom_spacing_default
            )
        } else {
            12.dp
        }
        // An equal value returns early, so layoutParams is not reassigned and no extra layout pass
        // is requested.
        if (params.bottomMargin == spacing) {
            return
        }
        params.bottomMargin = spacing
        agreement.layoutParams = params
    }

    /**
     * 隐藏不可见的礼包区域，清掉列表的底边距，并按样式设置目标视图的顶部间距。
     */
    fun applyListTopSpacing(root: View, target: View?) {
        // INVISIBLE still reserves space, so the gift row is switched to GONE to drop that space.
        // A VISIBLE or already GONE row is not touched.
        root.findViewById<View>(R.id.talnenix_vip__ll_vip_sub_member_buy_gift)?.let { giftView ->
            if (giftView.visibility == View.INVISIBLE) {
                giftView.visibility = View.GONE
            }
        }
        root.findViewById<View>(R.id.talnenix_activity_nonmerber_rv)?.let { listView ->
            val listParams = listView.layoutParams as? ViewGroup.MarginLayoutParams
            // Only a non-zero bottom margin is cleared, so params are reassigned only when
            // something changes.
            if (listParams != null && listParams.bottomMargin != 0) {
                listParams.bottomMargin = 0
                listView.layoutParams = listParams
            }
        }
        // A null target returns here, but only after the gift row and list changes above have
        // already been applied.
        val params = target?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val spacing = root.resolveDimensionPixelSize(
            R.attr.talnenix_spacingMemberCreditListToPurchase_spacing,
            R.dimen.talnenix_member_credit_list_to_purchase_spacing_default
        )
        if (params.topMargin == spacing) {
            return
        }
        params.topMargin = spacing
        target?.layoutParams = params
    }

    /**
     * Removes the line limit, then lets ProtocolTextHelper fill in the protocol text, with a
     * ProductLinkClickListener handling link clicks for this product.
     */
    fun setupProductNameView(
        activity: BaseSubActivity,
        config: TalneNixWindowConfigForServe,
        product: ProductListData.ListData,
        nameView: TextView
    ) {
        nameView.maxLines = Int.MAX_VALUE
        ProtocolTextHelper.setProtocolText(
            activity,
            config,
            product,
            nameView,
            ProductLinkClickListener(product, activity, config),
            true
        )
    }

    /**
     * Sets the header height, then centers the measured content in the space left below the option
     * bar. Example: height 600, bar 100 and content 300 give a middle of 200, so topMargin = 100 +
     * 100 = 200. Content taller than the space clamps the middle to 0, placing it right under the
     * bar. A missing header or content changes nothing; non-FrameLayout content params still get
     * the header height.
     */
    fun adjustCreditHeaderHeight(height: Int, root: View) {
        val header = root.findViewById<View>(R.id.talnenix_member_credit_header) ?: return
        val content = measureCreditContent(root) ?: return
        val headerParams = header.layoutParams
        headerParams.height = height
        header.layoutParams = headerParams

        val contentParams = content.layoutParams as? FrameLayout.LayoutParams ?: return
        val topInset = getOptionBarHeight(root)
        val middleHeight = height - topInset - content.measuredHeight
        contentParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        contentParams.topMargin = topInset + (middleHeight.coerceAtLeast(0) / 2)
        content.layoutParams = contentParams
    }

    /**
     * Measures the content at most as wide as the root, or the display width before the root has a
     * width, with unbounded height, so measuredHeight is its natural height. Returns null if the
     * content view is absent.
     */
    fun measureCreditContent(root: View): View? {
        val content = root.findViewById<View>(R.id.talnenix_member_credit_content) ?: return null
        val contentWidth = root.width.takeIf { it > 0 } ?: root.resources.displayMetrics.widthPixels
        content.measure(
            View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return content
    }

    /**
     * Returns the larger of minHeight and bar height plus content height plus 16dp. Example: bar
     * 100, content 300, 16dp = 48px at 3x density gives max(minHeight, 448).
     */
    fun calculateMinHeight(minHeight: Int, root: View): Int {
        val content = measureCreditContent(root) ?: return minHeight
        val contentTop = getOptionBarHeight(root) + content.measuredHeight
        return maxOf(minHeight, contentTop + 16.dp)
    }

    /**
     * Returns 0 when the bar is missing or GONE. Otherwise returns its top margin plus the larger
     * of its laid-out height and its params height, so a bar not yet laid out but with a fixed
     * height still counts. MATCH_PARENT and WRAP_CONTENT are negative, so in those cases the
     * laid-out height wins.
     */
    fun getOptionBarHeight(root: View): Int {
        val optionBar = root.findViewById<View>(R.id.talnenix_vip__ll_vip_option)
        if (optionBar == null || optionBar.visibility == View.GONE) {
            return 0
        }
        val params = optionBar.layoutParams as? ViewGroup.MarginLayoutParams
        return (params?.topMargin ?: 0) + maxOf(optionBar.height, params?.height ?: 0)
    }

    /**
     * 从主题属性读取尺寸，未设置时使用默认 dimen。
     */
    private fun View.resolveDimensionPixelSize(attr: Int, defaultDimen: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            // The fallback dimen is read before the lookup, and recycle in finally releases the
            // array even if reading throws.
            return array.getDimensionPixelSize(0, context.resources.getDimensionPixelSize(defaultDimen))
        } finally {
            array.recycle()
        }
    }
}
