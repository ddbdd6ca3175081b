package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 显示悬浮入口引导动画
 *
 * 只在第一次进入时显示引导动画（forceShowEveryTime 为 true 时每次都显示），展开 1.2 秒后恢复折叠状态。
 *
 * @param context Context
 * @param forceShowEveryTime 是否每次都显示引导
 * @param isExpanded 展开状态可变引用
 */
internal suspend fun showFloatingEntryGuide(
    context: Context,
    forceShowEveryTime: Boolean,
    isExpanded: MutableState<Boolean>
) {
    // 检查是否已显示过引导（SharedPreferences 标记）
    val prefs = context.getSharedPreferences("portrait_distinguish_guide", Context.MODE_PRIVATE)
    val hasShownGuide = prefs.getBoolean("floating_entry_shown", false)
    // With forceShowEveryTime the stored flag is ignored but still written below, so a later
    // unforced call returns early.
    if (!forceShowEveryTime && hasShownGuide) return

    // 标记已显示引导
    prefs.edit().putBoolean("floating_entry_shown", true).apply()

    // 短暂延迟后展开
    delay(100)
    // The flag is saved before this point, so a cancelled guide still counts as shown. Cancelling
    // during the 1200 ms delay leaves isExpanded true.
    isExpanded.value = true
    delay(1200)
    isExpanded.value = false
}
