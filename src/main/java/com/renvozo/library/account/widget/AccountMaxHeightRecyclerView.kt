/*
 * RecyclerView that can cap its measured height and optionally keep its parent from taking scroll
 * gestures. Both settings come from style attributes read once in init. onMeasure swaps in an
 * AT_MOST spec when a cap is set. dispatchTouchEvent asks the parent not to intercept while the
 * list can still scroll, and releases that request when the gesture ends.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

class AccountMaxHeightRecyclerView(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * A value of 0 or less means no cap. Changing it later only takes effect at the next measure
     * pass.
     */
    var maxHeight: Int = 0

    private var disallowInterceptTouchEvent: Boolean = false

    init {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.AccountMaxHeightRecyclerView
        )
        maxHeight = array.getDimensionPixelSize(
            R.styleable.AccountMaxHeightRecyclerView_maxHeight,
            maxHeight
        )
        disallowInterceptTouchEvent = array.getBoolean(
            R.styleable.AccountMaxHeightRecyclerView_disallowInterceptTouchEvent,
            disallowInterceptTouchEvent
        )
        array.recycle()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowInterceptTouchEvent) {
            if (MotionEvent.ACTION_MOVE == ev.action) {
                // Checked on every move. Parents are barred from intercepting only when the list
                // can scroll in either direction, so a list whose content fits lets the parent
                // handle the drag.
                parent.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
            } else if (MotionEvent.ACTION_CANCEL == ev.action || MotionEvent.ACTION_UP == ev.action) {
                // Releasing on up or cancel keeps the parent from staying locked after the gesture
                // ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            // The parent's height spec is discarded completely. Example: a 300px cap with 500px of
            // content measures at 300px, even if the parent offered an exact 600px or allowed only
            // 200px.
            super.onMeasure(
                widthSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
