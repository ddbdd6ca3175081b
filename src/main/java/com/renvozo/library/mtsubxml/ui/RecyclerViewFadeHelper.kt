/*
 * Draws fade gradients over the top and bottom edges of a RecyclerView by setting its foreground
 * to a two-layer drawable. The constructor registers scroll and size-change listeners that call
 * updateFadeVisibility. That method shows each fade only while fadeEnabled is set and the list can
 * still scroll in that direction. Callers set fadeEnabled and then trigger an update, either
 * directly or by posting updateRunnable. detach removes the listeners, cancels a pending
 * updateRunnable and clears the foreground.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R

class RecyclerViewFadeHelper(
    @JvmField val recyclerView: RecyclerView
) {

    @JvmField
    var fadeEnabled: Boolean = false

    /**
     * Built on first use, so a list that never needs a fade never resolves theme colours or
     * allocates the layers.
     */
    private val fadeDrawable = lazy { createFadeDrawable() }

    @JvmField
    val updateRunnable = Runnable {
        updateFadeVisibility()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateFadeVisibility()
        }
    }

    /**
     * Only a change in width or height triggers a check; a move that keeps the same size is
     * ignored.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
            _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (
            right - left != oldRight - oldLeft ||
            bottom - top != oldBottom - oldTop
        ) {
            updateFadeVisibility()
        }
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun detach() {
        fadeEnabled = false
        recyclerView.removeCallbacks(updateRunnable)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
        recyclerView.foreground = null
    }

    fun updateFadeVisibility() {
        val showTopFade = fadeEnabled && recyclerView.canScrollVertically(-1)
        val showBottomFade = fadeEnabled && recyclerView.canScrollVertically(1)

        // When neither fade is needed, the foreground is cleared rather than kept with two hidden
        // layers.
        if (!showTopFade && !showBottomFade) {
            recyclerView.foreground = null
            return
        }

        val drawable = fadeDrawable.value
        drawable.findDrawableByLayerId(
            R.id.talnenix_product_list_top_fade
        ).alpha = if (showTopFade) 255 else 0
        drawable.findDrawableByLayerId(
            R.id.talnenix_product_list_bottom_fade
        ).alpha = if (showBottomFade) 255 else 0
        // The foreground is reassigned only when a different drawable is set, because the alpha
        // changes above already apply to the shared instance.
        if (recyclerView.foreground !== drawable) {
            recyclerView.foreground = drawable
        }
    }

    private fun createFadeDrawable(): LayerDrawable {
        val context = recyclerView.context
        // 8dp converted to pixels, for example 24px at a density of 3.
        val fadeHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        ).toInt()
        val typedValue = TypedValue()
        // Each fade runs to the theme's background colour, so rows appear to dissolve into the
        // page at the edges.
        context.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        val fadeColor = typedValue.data
        val topFadeDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(fadeColor, Color.TRANSPARENT)
        )
        val bottomFadeDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, fadeColor)
        )
        return LayerDrawable(
            arrayOf<Drawable>(topFadeDrawable, bottomFadeDrawable)
        ).apply {
            setLayerInsetTop(0, 0)
            setLayerInsetBottom(0, -fadeHeight)
            setLayerInsetTop(1, -fadeHeight)
            setLayerInsetBottom(1, 0)
            setId(
                0,
                R.id.talnenix_product_list_top_fade
            )
            setId(
                1,
                R.id.talnenix_product_list_bottom_fade
            )
            // Each layer spans the full width and sits against its own edge, fadeHeight tall.
            setLayerGravity(0, Gravity.TOP or Gravity.FILL_HORIZONTAL)
            setLayerGravity(1, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
            setLayerHeight(0, fadeHeight)
            setLayerHeight(1, fadeHeight)
            // Both layers start transparent; updateFadeVisibility sets each layer's alpha
            // afterwards.
            alpha = 0
        }
    }

}
