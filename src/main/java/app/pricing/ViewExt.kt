/*
 * Null-safe helpers for Android views that attach and detach global layout listeners, switch
 * visibility and play a short horizontal shake. The visibility setters write only when the state
 * changes, and the two set* extensions route to them.
 */
package app.pricing

import android.view.View
import android.view.ViewTreeObserver
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * View 可见性与布局监听扩展方法库
 */

fun View?.removeGlobalLayoutListener(globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
    if (globalLayoutListener == null) return
    this?.apply {
        // This check is needed because using a ViewTreeObserver that is no longer alive throws an
        // exception.
        if (viewTreeObserver?.isAlive == true) {
            viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            SSLog.d("ViewExt", "removeOnGlobalLayoutListener:$globalLayoutListener")
        }
    }
}

fun View?.addGlobalLayoutListener(globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
    this?.apply {
        if (viewTreeObserver?.isAlive == true) {
            viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            SSLog.d("ViewExt", "addOnGlobalLayoutListener:$globalLayoutListener")
        }
    }
}

fun hiddenView(view: View?) {
    if (view != null && View.GONE != view.visibility) {
        view.visibility = View.GONE
    }
}

fun makeInvisible(view: View?) {
    if (view != null && View.INVISIBLE != view.visibility) {
        view.visibility = View.INVISIBLE
    }
}

fun showView(view: View?) {
    if (view != null && View.VISIBLE != view.visibility) {
        view.visibility = View.VISIBLE
    }
}

/**
 * Null views are ignored by the helpers this calls.
 */
fun View?.setVisibleOrGone( visible: Boolean) = if (visible) showView(this) else hiddenView(this)

fun View?.setVisibleOrInvisible( visible: Boolean) = if (visible) showView(this) else makeInvisible(this)

/** Shakes [view] sideways a few times (draws the eye to an unchecked agreement). */
fun shake(view: View) {
    // The offset is 8 dp in pixels, so at density 2 the view moves 16, -16, 16 and -16 px and then
    // back to 0 over 400 ms.
    val offset = 8f * view.resources.displayMetrics.density
    android.animation.ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, offset, -offset, offset, -offset, 0f)
        .setDuration(400L)
        .start()
}
