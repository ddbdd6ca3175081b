/*
 * Small helpers that read string resources, dimensions and theme attribute values, falling back to
 * a default or a null-derived value when the lookup finds nothing.
 */
package app.pricing

import android.content.Context
import android.util.TypedValue
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 读取字符串资源；没有 Context 时返回 "null"。
 */
internal fun getStringResource(resId: Int): String {
    return RuntimeInfo.applicationContext?.resources?.getString(resId).toString()
}

/**
 * 读取主题中的尺寸属性，未设置时使用默认的尺寸资源。
 */
internal fun getDimensionPixelSizeAttr(
    context: Context,
    attrResId: Int,
    defaultDimensionResId: Int,
): Int {
    val typedArray = context.obtainStyledAttributes(intArrayOf(attrResId))
    // The typed array is recycled in finally, even if reading from it throws.
    return try {
        typedArray.getDimensionPixelSize(
            0,
            context.resources.getDimensionPixelSize(defaultDimensionResId),
        )
    } finally {
        typedArray.recycle()
    }
}

/**
 * 解析主题属性并返回其数据值。
 */
internal fun resolveThemeAttr(context: Context, attrResId: Int): Int {
    val typedValue = TypedValue()
    val theme = context.theme
    // With resolveRefs set to true, references are followed to the final value. The boolean result
    // is not checked.
    theme.resolveAttribute(attrResId, typedValue, true)
    return typedValue.data
}
