package app.vip.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * 用于处理 Window Insets 的监听器
 *
 * 用于为 View 添加系统窗口插图（Window Insets）的监听器，根据安全区域动态调整 View 的内边距。
 */
class WindowInsetsPadder : OnApplyWindowInsetsListener {

    /**
     * 当系统窗口插图（如状态栏、导航栏）应用到 View 时调用此方法。
     *
     * 它会提取系统窗口插图中的状态栏和导航栏高度，并根据这些数据调整 View 的顶部和底部的内边距，
     * 以确保内容不被系统栏遮挡。
     *
     * @param view 应用插图的 View。
     * @param insets 包含系统窗口插图信息的实例。
     * @return 调整后的 WindowInsetsCompat 实例。
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 获取状态栏高度
        val statusBarInsets =
            insets.getInsets(WindowInsetsCompat.Type.statusBars())

        // 获取导航栏高度
        val navigationBarsInsets =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        // 调整 View 的内边距
        // 设置 View 的内边距为系统栏的高度，使内容不被遮挡
        view.setPadding(
            view.paddingLeft,  // 保留原有的左侧内边距
            statusBarInsets.top,  // 使用状态栏的高度作为顶部内边距
            view.paddingRight,  // 保留原有的右侧内边距
            navigationBarsInsets.bottom // 使用导航栏的高度作为底部内边距
        )
        // 返回应用了插图的 WindowInsetsCompat 实例
        return insets
    }
}
