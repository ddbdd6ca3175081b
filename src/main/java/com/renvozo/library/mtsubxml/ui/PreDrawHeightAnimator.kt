/*
 * One-shot pre-draw listener that, after layout, measures the controller's content and animates
 * the scroll view's height from startHeight to that height, capped by the space the root view
 * allows. The controller's pendingPreDraw field decides whether this listener is still current,
 * and the running animator is stored back on the controller. Height updates go to
 * HeightUpdateListener and the finish goes to EndAnimationListener. When there is nothing to
 * animate, it resets the scroll and finishes the update at once.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import androidx.core.widget.NestedScrollView
import kotlin.math.min

/**
 * 预绘制高度动画器
 *
 */
class PreDrawHeightAnimator(
    private val scrollView: NestedScrollView,
    private val controller: PaymentDialogController,
    private val startHeight: Int,
    private val previousAnchor: Int?
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * The listener removes itself first, so it runs once per registration; every path returns true
     * so the frame still draws.
     */
    override fun onPreDraw(): Boolean {
        if (scrollView.viewTreeObserver.isAlive) {
            scrollView.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // If the controller has since registered another listener or cleared the field, this stale
        // one stops here.
        if (controller.pendingPreDraw !== this) {
            return true
        }
        controller.pendingPreDraw = null
        val contentView = controller.contentView
        if (contentView == null) {
            PaymentDialogController.resetScroll(scrollView)
            controller.finishScrollUpdate()
            return true
        }
        val root = controller.getView()
        // The cap is the content bottom of the root when the root is a ViewGroup, otherwise the
        // scroll view's current height.
        val maxHeight = (root as? ViewGroup)?.let { PaymentDialogController.contentBottom(it) } ?: scrollView.height
        val contentHeight = contentView.height.coerceAtLeast(0)
        // A cap of 0 or less means no cap. For example, content 900 with cap 600 gives viewport
        // 600 and overflow true, and content 900 with cap 0 gives 900 and false.
        val scrollResult = if (maxHeight <= 0) {
            ScrollResult(contentHeight, false)
        } else {
            ScrollResult(min(contentHeight, maxHeight), contentHeight > maxHeight)
        }
        val targetHeight = scrollResult.viewportHeight
        // A zero target or one equal to startHeight needs no animation.
        if (targetHeight <= 0 || startHeight == targetHeight) {
            PaymentDialogController.resetScroll(scrollView)
            controller.finishScrollUpdate()
            return true
        }
        val anchorView = controller.anchorView
        // This is the anchor's current screen Y, or null when the anchor is missing or not yet
        // laid out.
        val previousAnchorTop = if (anchorView != null && anchorView.isLaidOut) {
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            location[1]
        } else {
            null
        }
        // The anchor is applied at fraction 0 before the animator starts, with the same anchor
        // values the update listener receives.
        PaymentDialogController.applyAnchor(previousAnchor, previousAnchorTop, controller, 0f)

        val animator = ValueAnimator.ofInt(startHeight, targetHeight).apply {
            duration = 180L
            interpolator =
                PathInterpolator(0.4f, 0f, 0.2f, 1f)
            addUpdateListener(
                HeightUpdateListener(
                    scrollView,
                    previousAnchor,
                    previousAnchorTop,
                    controller
                )
            )
            addListener(
                EndAnimationListener(
                    controller,
                    scrollView
                )
            )
        }
        // The animator is kept on the controller so other controller code can reach the running
        // animation.
        controller.heightAnimator = animator
        animator.start()
        return true
    }
}
