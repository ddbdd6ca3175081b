/*
 * Builds a horizontally scrolling row of tabs in code. setTabs replaces all tabs: for each label
 * it creates a fixed-height frame holding centred text and a small bottom indicator, then selects
 * the default index without notifying. selectTab recolours every tab from three theme attributes
 * resolved on themeContext, shows only the chosen tab's indicator, posts a TabCenterRunnable for
 * that index and optionally calls the stored callback. updateContainerWidth is posted after
 * setTabs and after width changes. It stretches the container to the viewport with centred tabs
 * when they all fit, and otherwise lets it wrap and align to the start.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.DensityUtils as DisplayUtils

/**
 * XML 版会员 Tab 控件。
 *
 * 输入：构造时的 [context] 与 [attrs]，以及 [setTabs] 传入的 Tab 数据
 * 核心步骤：手写容器填充滚动视图，复用 attr 取色
 * 输出：展示可滚动的会员 Tab 列表，并回调当前选中下标
 */
class LanveBexMemberTabBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs, 0) {

    /**
     * This is the scroll view's only child. Tabs are added to it in label order, so a tab's child
     * index matches its position in tabViews.
     */
    private val tabContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Kept parallel to tabContainer's children and cleared together with them, so an index passed
     * to selectTab addresses both.
     */
    @JvmField
    internal val tabViews = mutableListOf<FrameLayout>()

    /**
     * Stays -1 until a valid index is selected. Because selectTab ignores out-of-range indexes, it
     * only ever holds a position that was valid at the time.
     */
    internal var selectedIndex = -1
        private set
    private var onTabSelected: ((Int) -> Unit)? = null
    /**
     * Colours are resolved against this context rather than the view's own, so assigning it
     * restyles the tabs on the next selectTab call.
     */
    internal var themeContext: Context = context

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        // With fill viewport on, a container narrower than the scroll view is stretched to its
        // size.
        isFillViewport = true
        addView(tabContainer)
    }

    fun setTabs(labels: ArrayList<String>, defaultIndex: Int = DEFAULT_INDEX, onSelected: (index: Int) -> Unit) {
        tabContainer.removeAllViews()
        tabViews.clear()
        this.onTabSelected = onSelected
        labels.forEachIndexed { i, label ->
            val tab = FrameLayout(context).apply {
                isClickable = true
                isFocusable = true
                contentDescription =label
                layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(36)) // 固定高度
            }

            TextView(tab.context).apply {
                id = R.id.talnenix_member_tab_text
                text = label
                gravity = Gravity.CENTER
                maxLines = 1
                textSize = 15f
                setPadding(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(6))
                // 高度撑满 Tab，文本在其中居中
                layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
                tab.addView(this)
            }

            View(tab.context).apply {
                id = R.id.talnenix_member_tab_indicator
                layoutParams = FrameLayout.LayoutParams(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(2), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                    bottomMargin = DisplayUtils.dpToPx(2)
                }
                tab.addView(this)
            }

            // Each listener captures its own index i and selects with notify true, so a user tap
            // reaches the callback.
            tab.setOnClickListener { selectTab(i, true) }
            tabContainer.addView(tab)
            tabViews.add(tab)
        }
        // New tabs have no measured width until layout runs, so the fit check is posted rather
        // than done immediately.
        post {updateContainerWidth()}
        // An empty label list or an out-of-range defaultIndex leaves no tab marked as selected,
        // and selectedIndex then keeps its previous value.
        selectTab(defaultIndex, false)
    }

    fun updateContainerWidth() {
        // For example, tabs of 100, 120 and 90 px total 310. In a 400 px bar that fits, so the
        // container fills the bar with the tabs centred; in a 300 px bar it wraps and aligns to
        // the start. A width of 0 always gives the wrap case.
        val fillViewport = tabViews.sumOf { tab -> tab.measuredWidth }.let { total -> width > 0 && total <= width }
        val lp = tabContainer.layoutParams
        val targetWidth = if (fillViewport) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        // The layout params are reassigned only when the target width changes.
        if (lp.width != targetWidth) {
            lp.width = targetWidth
            tabContainer.layoutParams = lp
        }
        tabContainer.gravity = if (fillViewport) Gravity.CENTER_HORIZONTAL else Gravity.START
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only width changes trigger the check, and it is posted so it runs after the pending
        // layout.
        if (w != oldw) post { updateContainerWidth() }
    }

    fun selectTab(index: Int, notify: Boolean = true) {
        if (index < 0 || index >= tabViews.size) return
        this.selectedIndex = index

        // All three attributes are resolved on every call, so a change in themeContext's theme
        // shows on the next selection.
        val activeValue = TypedValueUtils.createTypedValue(themeContext, "context")
        themeContext.theme.resolveAttribute(R.attr.talnenix_color_contentTabActive, activeValue, true)
        val activeColor = activeValue.data
        val inactiveValue = TypedValueUtils.createTypedValue(themeContext, "context")
        themeContext.theme.resolveAttribute(R.attr.talnenix_color_contentTabInactive, inactiveValue, true)
        val inactiveColor = inactiveValue.data
        val indicatorValue = TypedValueUtils.createTypedValue(themeContext, "context")
        themeContext.theme.resolveAttribute(R.attr.talnenix_color_contentTabAccent, indicatorValue, true)
        val indicatorColor = indicatorValue.data

        tabViews.forEachIndexed { i, tab ->
            val isSelected = i == index
            tab.isSelected = isSelected

            val tabText: TextView = tab.requireViewById(R.id.talnenix_member_tab_text)
            tabText.setTextColor(if (isSelected) activeColor else inactiveColor)
            tabText.typeface = if (isSelected) {
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else {
                Typeface.create("sans-serif", Typeface.NORMAL)
            }
            tabText.isSelected = isSelected

            val indicator = tab.requireViewById<View>(R.id.talnenix_member_tab_indicator)
            indicator.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            // Every indicator gets the accent colour, and only visibility marks the selected one.
            indicator.setBackgroundColor(indicatorColor)
        }

        // Posting defers the TabCenterRunnable until after the current work on the UI thread,
        // including the tab building done in setTabs.
        post(TabCenterRunnable(this, index))

        // setTabs passes false here, so the initial default selection never reaches the callback.
        if (notify) onTabSelected?.invoke(index)
    }
}
