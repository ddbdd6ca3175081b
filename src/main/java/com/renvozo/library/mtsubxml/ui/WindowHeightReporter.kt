/*
 * Runs as a posted Runnable that measures the payment sheet's content against the height it may
 * use. It clamps the scroll position and emits a QA diagnostics event with the measurements. Each
 * run stores the viewport height on the controller, and the next run uses it to report whether the
 * viewport grew, shrank or stayed the same.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics
import kotlin.math.min

class WindowHeightReporter(
    private val fragment: PaymentDialogController,
    private val scrollView: NestedScrollView,
    private val reason: String,
) : Runnable {
    override fun run() {
        // If there is no content view, the run returns before lastViewportHeight is updated, so
        // the next run compares against the older value.
        val contentHeight = fragment.contentView?.height ?: return
        // The available height comes from the controller when the fragment view is a ViewGroup.
        // Otherwise the scroll view's own height is used.
        val availableHeight = (fragment.view as? ViewGroup)
            ?.let { PaymentDialogController.availableHeight(it) }
            ?: scrollView.height
        val measuredHeight = contentHeight.coerceAtLeast(0)
        // Example: content 1500 with 1000 available gives a measure of 1000 with canScroll true.
        // An available height of 0 or less gives the full 1500 with canScroll false.
        val scrollResult = if (availableHeight <= 0) {
            ScrollMeasure(measuredHeight, false)
        } else {
            ScrollMeasure(
                min(measuredHeight, availableHeight),
                measuredHeight > availableHeight
            )
        }
        val viewportHeight = scrollView.height
        val previousViewportHeight = fragment.lastViewportHeight
        // The first run, or any run where the stored height is 0 or less, reports INITIAL.
        val direction = when {
            previousViewportHeight <= 0 -> LanveBexHalfWindowHeightPolicy.Direction.INITIAL
            viewportHeight > previousViewportHeight -> LanveBexHalfWindowHeightPolicy.Direction.EXPANDED
            viewportHeight < previousViewportHeight -> LanveBexHalfWindowHeightPolicy.Direction.COLLAPSED
            else -> LanveBexHalfWindowHeightPolicy.Direction.UNCHANGED
        }
        fragment.lastViewportHeight = viewportHeight
        // Example: content 1500 in a 900 viewport gives a range of 600, so a scrollY of 700 is
        // moved back to 600. Content shorter than the viewport gives a range of 0.
        val scrollRange = (contentHeight - viewportHeight).coerceAtLeast(0)
        if (scrollView.scrollY > scrollRange) {
            scrollView.scrollTo(0, scrollRange)
        }
        val config = fragment.config
        val bizCode = fragment.bizCode
        val tabType = fragment.tabType
        val selectedProductId =
            fragment.presenter?.productAdapter?.selectedProduct()?.product_id.orEmpty()
        val directionValue = direction.wireValue
        val addOnVisible = fragment.addOnView?.visibility == View.VISIBLE
        // The base params for config and bizCode come from AgreementStyle, and the measurement
        // keys below are added to that map.
        val params = AgreementStyle.baseParams(config, bizCode)
        val productLayoutStyle =
            if (RuntimeInfo.isGoogleSubChannel()) "horizontal_card" else "vertical_card"
        params["tab_type"] = tabType.toString()
        params["selected_product_id"] = selectedProductId
        params["reason"] = reason
        params["direction"] = directionValue
        params["content_height"] = contentHeight.toString()
        params["viewport_height"] = viewportHeight.toString()
        params["available_height"] = availableHeight.toString()
        params["can_scroll"] = scrollResult.canScroll.toString()
        params["scroll_range"] = scrollRange.toString()
        params["add_on_visible"] = addOnVisible.toString()
        params["product_layout_style"] = productLayoutStyle
        TalneNixQaDiagnostics.emit("mtsubxml_subscription_window_height_measured", params)
    }
}
