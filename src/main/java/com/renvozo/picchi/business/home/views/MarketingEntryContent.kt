/*
 * Supplies the home top bar's marketing entry button as an object callable as composable content
 * inside an AnimatedVisibility scope. The entry data and click handler are fixed at construction,
 * and only the entry's image URL reaches the button.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.main.home.HomeMarketingEntryInfo

/**
 * 顶栏营销入口顶部栏内容 lambda
 *
 * @param marketing 营销入口数据
 * @param onClick 营销入口点击回调
 */
internal class MarketingEntryContent(
    private val marketing: HomeMarketingEntryInfo?,
    private val onClick: () -> Unit,
) {
    // 动画可见性作用域 composable 内容
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The button is composed even when marketing is null; in that case the icon falls back to
        // an empty string.
        HomeMarketingEntryButton(
            modifier = Modifier
                .padding(end = 16.dp)
                .testTag("home_top_nav_marketing_entry"),
            icon = marketing?.imgUrl ?: "",
            onPress = onClick,
        )
    }
}
