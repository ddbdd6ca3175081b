package com.renvozo.library.mtsubxml.widget

import android.view.View

/**
 * 首帧绘制前执行一次: 设置 banner 容器宽度 maxWidth, 上方两角 topRadius, 下方两角 bottomRadius
 */
class RoundedPreDrawAction(
    private val view: View,
    private val layout: RoundedFrameLayout,
    private val maxWidth: Int,
    private val topRadius: Float,
    private val bottomRadius: Float
) : Runnable {
    override fun run() {
        view.layoutParams?.let {
            it.width = maxWidth
            view.layoutParams = it
        }
        layout.topLeftRadius = topRadius
        layout.topRightRadius = topRadius
        layout.bottomLeftRadius = bottomRadius
        layout.bottomRightRadius = bottomRadius
        layout.invalidate()
    }
}
