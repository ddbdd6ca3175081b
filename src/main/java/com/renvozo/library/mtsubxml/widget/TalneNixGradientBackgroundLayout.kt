package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 渐变背景容器 (按钮、角标); 背景由布局的 android:background 给出
 */
open class TalneNixGradientBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
