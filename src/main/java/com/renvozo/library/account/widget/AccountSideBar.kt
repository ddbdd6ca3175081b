/*
 * Draws a vertical letter index along the right edge and, while a finger is on it, a rounded
 * preview bubble centred in the view showing the touched section. The sections setter and onLayout
 * both rebuild mIndexBarRect, which both draw and the touch hit tests read. Touches update
 * currentSection, notify the listener and post mFrameCallback. Lifting or cancelling clears the
 * section, which hides the bubble.
 */
package com.renvozo.library.account.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import app.main.MainApplication
import com.renvozo.library.account.R
import ui.display.DisplayUtils

class AccountSideBar : View {

    /**
     * Called on every accepted down or move inside the bar, so the same section can arrive several
     * times in a row.
     */
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null
    /**
     * Set by an ACTION_DOWN inside the bar; ACTION_MOVE events are handled only while it is true.
     */
    private var mIsIndexing = false
    /**
     * Section shown in the preview bubble; an empty string means no bubble is drawn.
     */
    private var currentSection = ""
    private val mIndexbarWidth: Int = DisplayUtils.dpToPx(MainApplication.instance, 16f)
    private val mIndexbarMargin: Int = DisplayUtils.dpToPx(MainApplication.instance, 6f)
    private var alphaColor: Int = 0
    private val mPreviewPadding = DisplayUtils.dpToPx(MainApplication.instance, 8f)
    private val mDensity: Float = context.resources.displayMetrics.density
    private val mScaledDensity: Float = context.resources.displayMetrics.scaledDensity
    private val mChoreographer: Choreographer = Choreographer.getInstance()
    /**
     * Invalidates on the next display frame, so draw picks up changes from touches or new
     * sections.
     */
    private val mFrameCallback = Choreographer.FrameCallback { invalidate() }
    private var mIndexBarRect: Rect = Rect()

    private val suspensionColor: Int
        get() = Color.parseColor("#FFFFFF")

    /**
     * Assigning a new list recomputes the bar for the new count and schedules a redraw; changing
     * the list in place does neither.
     */
    var sections = ArrayList<String>()
        set(value) {
            field = value
            initIndexBarRect()
            mChoreographer.postFrameCallback(mFrameCallback)
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(
            R.styleable.cosmos_colors_set
        )
        alphaColor = ta.getColor(
            R.styleable.cosmos_colors_set_color_content_aZIndex,
            Color.parseColor("#F7F7F8")
        )
        ta.recycle()
    }

    /**
     * The right edge is not tested, so any x at or past the bar's left edge counts, as long as y
     * lies between the bar's top and bottom.
     */
    private fun contains(x: Float, y: Float): Boolean {
        return (x >= mIndexBarRect.left
                && y >= mIndexBarRect.top
                && y <= mIndexBarRect.top + mIndexBarRect.height())
    }

    /**
     * Uses the same integer row height as draw, so touch rows line up with the drawn letters.
     * Example: top 100, height 212, margin 6 and 10 sections give rows of (212 - 12) / 10 = 20 px;
     * y = 165 gives (165 - 100 - 6) / 20 = 2, so sections[2]. Points below the last row are capped
     * to the last section.
     */
    private fun getSectionByPoint(y: Int): String {
        if (sections.size == 0) return ""

        val indexbarTop = mIndexBarRect.top
        if (y < indexbarTop + mIndexbarMargin) {
            return sections[0]
        }

        val section = ((mIndexBarRect.height() - mIndexbarMargin * 2) / sections.size)
        val index = ((y - indexbarTop - mIndexbarMargin) / section).coerceAtMost(sections.size - 1)
        return sections[index]
    }

    /**
     * The bar is 17 dp per section plus a margin above and below, centred vertically at the right
     * edge. Example: h = 1000 px, 10 sections, 51 px rows and 18 px margins give height 546 and
     * top (1000 - 546) / 2 = 227. If it does not fit, or the list is empty, the bar fills the
     * height inset by the margin instead.
     */
    private fun initIndexBarRect() {
        val w = width
        val h = height
        mIndexBarRect = if (sections.isNotEmpty()) {
            val singleHeight = DisplayUtils.dpToPx(MainApplication.instance, 17f)
            val indexBarHeight = singleHeight * sections.size + mIndexbarMargin * 2
            val indexBarTop = (h - indexBarHeight) / 2

            if (indexBarTop > 0) {
                Rect(w - mIndexbarWidth, indexBarTop, w, indexBarTop + indexBarHeight)
            } else {
                Rect(
                    w - mIndexbarMargin - mIndexbarWidth,
                    mIndexbarMargin,
                    w - mIndexbarMargin,
                    h - mIndexbarMargin
                )
            }
        } else {
            Rect(
                w - mIndexbarMargin - mIndexbarWidth,
                mIndexbarMargin,
                w - mIndexbarMargin,
                h - mIndexbarMargin
            )
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The bubble is a square whose side is the text height plus padding on both sides; the
        // letter is centred horizontally and its baseline set one padding below the top.
        if (currentSection.isNotEmpty()) {
            val previewPaint = Paint().apply {
                color = Color.parseColor("#535359")
                alpha = 255
                isAntiAlias = true
                setShadowLayer(3f, 0f, 0f, Color.argb(64, 0, 0, 0))
            }

            val valPaint = Paint().apply {
                color = suspensionColor
                isAntiAlias = true
                textSize = 40 * mScaledDensity
            }

            val valWidth = valPaint.measureText(currentSection)
            val textSize = mPreviewPadding * 2 + valPaint.descent() - valPaint.ascent()
            val areaRect = RectF(
                (width - textSize) / 2,
                (height - textSize) / 2,
                (width - textSize) / 2 + textSize,
                (height - textSize) / 2 + textSize
            )

            canvas.drawRoundRect(areaRect, 16 * mDensity, 16 * mDensity, previewPaint)
            val baseLine = areaRect.top + mPreviewPadding - valPaint.ascent()
            canvas.drawText(currentSection, areaRect.left + (textSize - valWidth) / 2 - 1, baseLine + 1, valPaint)
        }

        val paint = Paint().apply {
            color = alphaColor
            alpha = 255
            isAntiAlias = true
            textSize = 11 * mScaledDensity
            isFakeBoldText = true
        }

        // Each letter is centred vertically in its row and horizontally within a width equal to
        // the text size, measured from the bar's left edge.
        if (sections.isNotEmpty()) {
            val sectionHeight = (mIndexBarRect.height() - mIndexbarMargin * 2) / sections.size
            val paddingTop = (sectionHeight - (paint.descent() - paint.ascent())) / 2f
            for (i in sections.indices) {
                val xPos = (paint.textSize - paint.measureText(sections[i])) / 2
                canvas.drawText(
                    sections[i],
                    mIndexBarRect.left + xPos,
                    mIndexBarRect.top + mIndexbarMargin + sectionHeight * i + paddingTop - paint.ascent(),
                    paint
                )
            }
        }
    }

    /**
     * The rect depends on width and height, so it is rebuilt whenever the layout changes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            initIndexBarRect()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Returning true keeps the rest of the gesture coming to this view; downs outside the
            // bar fall through to the default handling.
            MotionEvent.ACTION_DOWN -> if (contains(ev.x, ev.y)) {
                mIsIndexing = true
                currentSection = getSectionByPoint(ev.y.toInt())
                onTouchingLetterChangedListener?.onTouchingLetterChanged(currentSection)
                mChoreographer.postFrameCallback(mFrameCallback)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (mIsIndexing) {
                    if (contains(ev.x, ev.y)) {
                        currentSection = getSectionByPoint(ev.y.toInt())
                        onTouchingLetterChangedListener?.onTouchingLetterChanged(currentSection)
                        mChoreographer.postFrameCallback(mFrameCallback)
                        return true
                    } else {
                        // Leaving the bar mid-move stops updates but keeps currentSection, so the
                        // bubble stays until the finger lifts.
                        return false
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                currentSection = ""
                mChoreographer.postFrameCallback(mFrameCallback)
            }
        }
        return super.onTouchEvent(ev)
    }
}
